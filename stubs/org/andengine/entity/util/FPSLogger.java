// Stand-in for AndEngine (GLES2) FPSLogger: an update handler that logs the frame rate every few seconds.
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private static final float AVERAGE_DURATION_DEFAULT = 5;

	private float mSecondsElapsed;
	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsed += pSecondsElapsed;
		this.mFrames++;
		if(this.mSecondsElapsed > AVERAGE_DURATION_DEFAULT) {
			Log.d("AndEngine", String.format("FPS: %.2f", this.mFrames / this.mSecondsElapsed));
			this.mSecondsElapsed = 0;
			this.mFrames = 0;
		}
	}
}
