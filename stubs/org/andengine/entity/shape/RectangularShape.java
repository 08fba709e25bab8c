// Stand-in for AndEngine (GLES2) RectangularShape: a shape with an unscaled width and height; scale and rotation about its centre.
package org.andengine.entity.shape;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Shape {
	private float mWidth;
	private float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexBufferObjectManager);
		this.applySize(pWidth, pHeight);
	}

	/** Unscaled width. */
	public float getWidth() {
		return this.mWidth;
	}

	/** Unscaled height. */
	public float getHeight() {
		return this.mHeight;
	}

	/** Sets the size and puts the rotation and scale centres at its middle. */
	public void setSize(final float pWidth, final float pHeight) {
		this.applySize(pWidth, pHeight);
	}

	private void applySize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
		this.setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	/** True when the scene point lies in the transformed (scaled, rotated, parent-relative) box. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < this.mWidth && local[1] >= 0 && local[1] < this.mHeight;
	}
}
