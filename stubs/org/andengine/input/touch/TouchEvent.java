// Stand-in for AndEngine (GLES2) TouchEvent: one pointer's action at a position (scene coordinates once dispatched to a scene).
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int INVALID_POINTER_ID = -1;

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;

	private float mX;
	private float mY;
	private int mAction;
	private int mPointerID;
	private MotionEvent mMotionEvent;

	/** pMotionEvent is the Android event this one came from, or null. */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		// Each call allocates a new event, unlike AndEngine, which takes one from a pool to be
		// recycled after use.
		final TouchEvent touchEvent = new TouchEvent();
		touchEvent.set(pX, pY, pAction, pPointerID, pMotionEvent);
		return touchEvent;
	}

	private void set(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mPointerID = pPointerID;
		this.mMotionEvent = pMotionEvent;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public int getAction() {
		return this.mAction;
	}

	public int getPointerID() {
		return this.mPointerID;
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}

	public boolean isActionDown() {
		return this.mAction == TouchEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == TouchEvent.ACTION_UP;
	}

	public boolean isActionMove() {
		return this.mAction == TouchEvent.ACTION_MOVE;
	}

	public boolean isActionCancel() {
		return this.mAction == TouchEvent.ACTION_CANCEL;
	}

	@Override
	public String toString() {
		return "TouchEvent[action=" + this.mAction + ", pointerID=" + this.mPointerID + ", x=" + this.mX + ", y=" + this.mY + "]";
	}
}
