// Stand-in for AndEngine (GLES2) BoundCamera: a Camera whose centre is kept inside bounds when they are enabled.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	protected boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsXMax;
	private float mBoundsYMin;
	private float mBoundsYMax;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	/** Only stores the bounds; they are applied at the next setCenter or zoom change. */
	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if(this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	/** Shifts the (zoom-adjusted) visible rectangle into the bounds, or centres it on them when it is larger. */
	protected void ensureInBounds() {
		final float centerX;
		if(this.mBoundsXMax - this.mBoundsXMin < this.getWidth()) {
			centerX = (this.mBoundsXMin + this.mBoundsXMax) * 0.5f;
		} else if(this.getXMin() < this.mBoundsXMin) {
			centerX = this.getCenterX() + (this.mBoundsXMin - this.getXMin());
		} else if(this.getXMax() > this.mBoundsXMax) {
			centerX = this.getCenterX() - (this.getXMax() - this.mBoundsXMax);
		} else {
			centerX = this.getCenterX();
		}
		final float centerY;
		if(this.mBoundsYMax - this.mBoundsYMin < this.getHeight()) {
			centerY = (this.mBoundsYMin + this.mBoundsYMax) * 0.5f;
		} else if(this.getYMin() < this.mBoundsYMin) {
			centerY = this.getCenterY() + (this.mBoundsYMin - this.getYMin());
		} else if(this.getYMax() > this.mBoundsYMax) {
			centerY = this.getCenterY() - (this.getYMax() - this.mBoundsYMax);
		} else {
			centerY = this.getCenterY();
		}
		super.setCenter(centerX, centerY);
	}
}
