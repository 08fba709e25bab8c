// Stand-in for AndEngine (GLES2) ZoomCamera: a BoundCamera that zooms about its centre.
package org.andengine.engine.camera;

/**
 * Zoom changes only the getters for the visible rectangle here; AndEngine's ZoomCamera also
 * applies the zoom when converting touch and scene coordinates.
 */
public class ZoomCamera extends BoundCamera {
	protected float mZoomFactor = 1.0f;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		if(this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	@Override
	public float getXMin() {
		if(this.mZoomFactor == 1.0f) {
			return super.getXMin();
		}
		return this.getCenterX() - (this.mXMax - this.mXMin) * 0.5f / this.mZoomFactor;
	}

	@Override
	public float getXMax() {
		if(this.mZoomFactor == 1.0f) {
			return super.getXMax();
		}
		return this.getCenterX() + (this.mXMax - this.mXMin) * 0.5f / this.mZoomFactor;
	}

	@Override
	public float getYMin() {
		if(this.mZoomFactor == 1.0f) {
			return super.getYMin();
		}
		return this.getCenterY() - (this.mYMax - this.mYMin) * 0.5f / this.mZoomFactor;
	}

	@Override
	public float getYMax() {
		if(this.mZoomFactor == 1.0f) {
			return super.getYMax();
		}
		return this.getCenterY() + (this.mYMax - this.mYMin) * 0.5f / this.mZoomFactor;
	}

	@Override
	public float getWidth() {
		if(this.mZoomFactor == 1.0f) {
			return super.getWidth();
		}
		return (this.mXMax - this.mXMin) / this.mZoomFactor;
	}

	@Override
	public float getHeight() {
		if(this.mZoomFactor == 1.0f) {
			return super.getHeight();
		}
		return (this.mYMax - this.mYMin) / this.mZoomFactor;
	}
}
