// Stand-in for AndEngine (GLES2) ITouchArea: something a Scene hit-tests and hands touch events to.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** pX, pY in scene coordinates. */
	public boolean contains(final float pX, final float pY);

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

	/** Returns true when the event is consumed. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
}
