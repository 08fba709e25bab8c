// Stand-in for AndEngine (GLES2) TimerHandler: calls its callback once the registered time has passed on the update loop.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;
	private final ITimerCallback mTimerCallback;

	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		if(pTimerSeconds <= 0) {
			throw new IllegalStateException("pTimerSeconds must be > 0!");
		}
		this.mTimerSeconds = pTimerSeconds;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// Fires once and can never be rearmed, unlike AndEngine's TimerHandler, which offers
		// auto-reset and reset().
		if(!this.mTimerCallbackTriggered) {
			this.mTimerSecondsElapsed += pSecondsElapsed;
			if(this.mTimerSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerCallbackTriggered = true;
				this.mTimerCallback.onTimePassed(this);
			}
		}
	}
}
