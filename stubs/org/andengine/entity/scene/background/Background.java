// Stand-in for AndEngine (GLES2) Background: a plain colour background (components 0 to 1).
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background implements IBackground {
	private final Color mColor = new Color(0, 0, 0, 1);

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mColor.set(pRed, pGreen, pBlue, 1);
	}

	public Background(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mColor.set(pRed, pGreen, pBlue, pAlpha);
	}

	public Background(final Color pColor) {
		this.mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	@Override
	public Color getColor() {
		return this.mColor;
	}
}
