// Stand-in for AndEngine (GLES2) Color: red, green, blue and alpha from 0 to 1.
package org.andengine.util.color;

public class Color {
	/**
	 * Only BLACK is defined; AndEngine's Color also has constants such as WHITE and RED.
	 */
	public static final Color BLACK = new Color(0, 0, 0, 1);

	public static final int BLACK_ARGB_PACKED_INT = 0xFF000000;

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	@Override
	public boolean equals(final Object pObject) {
		if(!(pObject instanceof Color)) {
			return false;
		}
		final Color other = (Color) pObject;
		return this.mRed == other.mRed && this.mGreen == other.mGreen && this.mBlue == other.mBlue && this.mAlpha == other.mAlpha;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new float[] {this.mRed, this.mGreen, this.mBlue, this.mAlpha});
	}

	@Override
	public String toString() {
		return "[Red: " + this.mRed + ", Green: " + this.mGreen + ", Blue: " + this.mBlue + ", Alpha: " + this.mAlpha + "]";
	}
}
