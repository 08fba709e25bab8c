// Stand-in for AndEngine (GLES2) IResolutionPolicy: how the render surface is sized in its window.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
