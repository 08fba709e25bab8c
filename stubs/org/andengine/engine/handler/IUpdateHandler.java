// Stand-in for AndEngine (GLES2) IUpdateHandler: called once per engine tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);
}
