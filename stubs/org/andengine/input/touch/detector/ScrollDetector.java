// Stand-in for AndEngine (GLES2) ScrollDetector: reports a one-pointer drag once it moves beyond a trigger distance.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private int mPointerID = TouchEvent.INVALID_POINTER_ID;
	private boolean mTriggering;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	/** x used for the distances: the scene x here. */
	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	/** y used for the distances: the scene y here. */
	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	/**
	 * DOWN (or the first MOVE) picks the pointer; a MOVE of that pointer more than the trigger distance away from
	 * the down point starts the scroll (onScrollStarted), every later MOVE gives onScroll with the distance since
	 * the previous reported one; UP/CANCEL of that pointer gives onScrollFinished if the scroll had started.
	 */
	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float touchX = this.getX(pSceneTouchEvent);
		final float touchY = this.getY(pSceneTouchEvent);
		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				this.prepareScroll(pSceneTouchEvent.getPointerID(), touchX, touchY);
				return true;
			case TouchEvent.ACTION_MOVE:
				if(this.mPointerID == TouchEvent.INVALID_POINTER_ID) {
					this.prepareScroll(pSceneTouchEvent.getPointerID(), touchX, touchY);
					return true;
				} else if(this.mPointerID == pSceneTouchEvent.getPointerID()) {
					final float distanceX = touchX - this.mLastX;
					final float distanceY = touchY - this.mLastY;
					if(this.mTriggering) {
						this.mScrollDetectorListener.onScroll(this, this.mPointerID, distanceX, distanceY);
					} else if(Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT) {
						this.mTriggering = true;
						this.mScrollDetectorListener.onScrollStarted(this, this.mPointerID, distanceX, distanceY);
					} else {
						return true;
					}
					this.mLastX = touchX;
					this.mLastY = touchY;
					return true;
				}
				return false;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if(this.mPointerID == pSceneTouchEvent.getPointerID()) {
					final float distanceX = touchX - this.mLastX;
					final float distanceY = touchY - this.mLastY;
					final boolean triggering = this.mTriggering;
					this.mPointerID = TouchEvent.INVALID_POINTER_ID;
					this.mTriggering = false;
					if(triggering) {
						this.mScrollDetectorListener.onScrollFinished(this, pSceneTouchEvent.getPointerID(), distanceX, distanceY);
					}
				}
				return true;
			default:
				return false;
		}
	}

	private void prepareScroll(final int pPointerID, final float pTouchX, final float pTouchY) {
		this.mPointerID = pPointerID;
		this.mLastX = pTouchX;
		this.mLastY = pTouchY;
		this.mTriggering = false;
	}

	public static interface IScrollDetectorListener {
		public void onScrollStarted(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY);

		public void onScroll(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY);

		public void onScrollFinished(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY);
	}
}
