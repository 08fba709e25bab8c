// Stand-in for AndEngine (GLES2) Shape: a drawable entity (nothing is drawn); touch areas ignore touches unless overridden.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {
	private int mBlendFunctionSource = IShape.BLENDFUNCTION_SOURCE_DEFAULT;
	private int mBlendFunctionDestination = IShape.BLENDFUNCTION_DESTINATION_DEFAULT;
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	public Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	@Override
	public int getBlendFunctionSource() {
		return this.mBlendFunctionSource;
	}

	@Override
	public int getBlendFunctionDestination() {
		return this.mBlendFunctionDestination;
	}

	@Override
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/** Called before each draw; the stand-in draws nothing, so it is never called by the engine. */
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
