// Stand-in for AndEngine (GLES2) SurfaceScrollDetector: a ScrollDetector measuring distances in render-surface pixels.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	/** Surface pixels from the event's MotionEvent; the scene x when it has none. */
	@Override
	protected float getX(final TouchEvent pTouchEvent) {
		return BaseDetector.getSurfaceX(pTouchEvent);
	}

	/** Surface pixels from the event's MotionEvent; the scene y when it has none. */
	@Override
	protected float getY(final TouchEvent pTouchEvent) {
		return BaseDetector.getSurfaceY(pTouchEvent);
	}
}
