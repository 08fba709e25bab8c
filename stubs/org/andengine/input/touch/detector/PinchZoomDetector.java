// Stand-in for AndEngine (GLES2) PinchZoomDetector: reports a two-pointer pinch as the ratio of the pointers' distance to its start.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector extends BaseDetector {
	private static final float TRIGGER_PINCHZOOM_MINIMUM_DISTANCE_DEFAULT = 10;

	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	/** Pointer ID -> {x, y} of every pointer down, in the order they went down. */
	private final LinkedHashMap<Integer, float[]> mPointers = new LinkedHashMap<Integer, float[]>();
	private boolean mPinchZooming;
	private float mInitialDistance;
	private float mCurrentDistance;

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) {
		this.mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	public boolean isZooming() {
		return this.mPinchZooming;
	}

	/** Current distance of the first two pointers divided by their distance when the pinch started. */
	public float getZoomFactor() {
		return this.mCurrentDistance / this.mInitialDistance;
	}

	/**
	 * A pointer going down while another is down, more than 10 units apart, starts the pinch; every MOVE of a
	 * pointer while pinching reports the zoom factor; the UP/CANCEL of any pointer ends it. Positions are surface
	 * pixels when the events carry their MotionEvent, else scene coordinates.
	 */
	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int pointerID = pSceneTouchEvent.getPointerID();
		final float[] position = new float[] {BaseDetector.getSurfaceX(pSceneTouchEvent), BaseDetector.getSurfaceY(pSceneTouchEvent)};
		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				final MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
				if(motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
					this.mPointers.clear();
				}
				this.mPointers.put(pointerID, position);
				if(!this.mPinchZooming && this.mPointers.size() >= 2) {
					final float distance = this.getPointerDistance();
					if(distance > TRIGGER_PINCHZOOM_MINIMUM_DISTANCE_DEFAULT) {
						this.mInitialDistance = distance;
						this.mCurrentDistance = distance;
						this.mPinchZooming = true;
						this.mPinchZoomDetectorListener.onPinchZoomStarted(this, pSceneTouchEvent);
					}
				}
				return true;
			case TouchEvent.ACTION_MOVE:
				if(this.mPointers.containsKey(pointerID)) {
					this.mPointers.put(pointerID, position);
				}
				if(this.mPinchZooming && this.mPointers.size() >= 2) {
					final float distance = this.getPointerDistance();
					if(distance > TRIGGER_PINCHZOOM_MINIMUM_DISTANCE_DEFAULT) {
						this.mCurrentDistance = distance;
						this.mPinchZoomDetectorListener.onPinchZoom(this, pSceneTouchEvent, this.getZoomFactor());
					}
				}
				return true;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				this.mPointers.remove(pointerID);
				if(this.mPinchZooming) {
					this.mPinchZooming = false;
					this.mPinchZoomDetectorListener.onPinchZoomFinished(this, pSceneTouchEvent, this.getZoomFactor());
				}
				return true;
			default:
				return false;
		}
	}

	private float getPointerDistance() {
		final Iterator<float[]> iterator = this.mPointers.values().iterator();
		final float[] first = iterator.next();
		final float[] second = iterator.next();
		final float dX = first[0] - second[0];
		final float dY = first[1] - second[1];
		return (float) Math.sqrt(dX * dX + dY * dY);
	}

	public static interface IPinchZoomDetectorListener {
		public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent);

		public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);

		public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);
	}
}
