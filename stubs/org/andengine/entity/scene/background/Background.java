// Stand-in for AndEngine (GLES2) Background: a plain colour background (components 0 to 1).
package org.andengine.entity.scene.background;

/** Nothing is drawn, so the colour is not kept. */
public class Background implements IBackground {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
