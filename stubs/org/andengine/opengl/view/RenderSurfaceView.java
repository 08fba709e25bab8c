// Stand-in for AndEngine (GLES2) RenderSurfaceView: a plain View (nothing drawn) that turns MotionEvents into scene TouchEvents for the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine) {
		super(pContext);
		this.mEngine = pEngine;
	}

	/**
	 * DOWN / POINTER_DOWN give an ACTION_DOWN of that pointer, UP / POINTER_UP an ACTION_UP of that pointer,
	 * MOVE an ACTION_MOVE of every pointer, CANCEL an ACTION_CANCEL of every pointer; each is handed to
	 * Engine.onSceneTouchEvent in scene coordinates (camera's zoomed extents stretched over the view).
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		switch(pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
				return true;
			case MotionEvent.ACTION_MOVE:
				for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.dispatch(pMotionEvent, i, TouchEvent.ACTION_MOVE);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.dispatch(pMotionEvent, i, TouchEvent.ACTION_CANCEL);
				}
				return true;
			default:
				return false;
		}
	}

	private void dispatch(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		final Camera camera = this.mEngine.getCamera();
		final float surfaceX = pMotionEvent.getX(pPointerIndex);
		final float surfaceY = pMotionEvent.getY(pPointerIndex);
		// Before the first layout the view has no size; pixels are then taken as camera units.
		final float sceneX = camera.getXMin() + ((this.getWidth() > 0) ? surfaceX * camera.getWidth() / this.getWidth() : surfaceX);
		final float sceneY = camera.getYMin() + ((this.getHeight() > 0) ? surfaceY * camera.getHeight() / this.getHeight() : surfaceY);
		this.mEngine.onSceneTouchEvent(TouchEvent.obtain(sceneX, sceneY, pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
	}
}
