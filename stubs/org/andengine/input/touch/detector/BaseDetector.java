// Stand-in for AndEngine (GLES2) BaseDetector: a gesture detector fed TouchEvents; a disabled one ignores them.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public abstract class BaseDetector {
	private boolean mEnabled = true;

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
	}

	/** Returns false without looking at the event when disabled. */
	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		if(this.mEnabled) {
			return this.onManagedTouchEvent(pSceneTouchEvent);
		}
		return false;
	}

	protected abstract boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent);

	/** The pointer's x on the render surface (pixels) when the event came from a MotionEvent, else its scene x. */
	protected static float getSurfaceX(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		if(motionEvent == null) {
			return pTouchEvent.getX();
		}
		return motionEvent.getX(Math.max(0, motionEvent.findPointerIndex(pTouchEvent.getPointerID())));
	}

	/** The pointer's y on the render surface (pixels) when the event came from a MotionEvent, else its scene y. */
	protected static float getSurfaceY(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		if(motionEvent == null) {
			return pTouchEvent.getY();
		}
		return motionEvent.getY(Math.max(0, motionEvent.findPointerIndex(pTouchEvent.getPointerID())));
	}
}
