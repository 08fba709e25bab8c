// Stand-in for AndEngine (GLES2) FillResolutionPolicy: the render surface fills its window (camera stretched to it).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
	public FillResolutionPolicy() {
	}
}
