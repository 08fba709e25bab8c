// Stand-in for AndEngine (GLES2) Shape: a drawable entity (nothing is drawn); touch areas ignore touches unless overridden.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {
	public Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
	}

	/** Nothing is drawn, so the blend function is not kept. */
	@Override
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	/** Called before each draw; the stand-in draws nothing, so it is never called by the engine. */
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
