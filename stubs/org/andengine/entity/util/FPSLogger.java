// Stand-in for AndEngine (GLES2) FPSLogger: an update handler that logs the frame rate every few seconds.
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private static final float AVERAGE_DURATION_DEFAULT = 5;

	private final float mAverageDuration;
	private float mSecondsElapsed;
	private int mFrames;

	public FPSLogger() {
		this(AVERAGE_DURATION_DEFAULT);
	}

	public FPSLogger(final float pAverageDuration) {
		this.mAverageDuration = pAverageDuration;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsed += pSecondsElapsed;
		this.mFrames++;
		if(this.mSecondsElapsed > this.mAverageDuration) {
			Log.d("AndEngine", String.format("FPS: %.2f", this.mFrames / this.mSecondsElapsed));
			this.reset();
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFrames = 0;
	}
}
