// Stand-in for AndEngine (GLES2) TextureRegion: a rectangle of a texture, remembering the asset it was loaded from.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final float mTextureX;
	private final float mTextureY;
	private final float mTextureWidth;
	private final float mTextureHeight;
	private final String mAssetPath;

	/** pAssetPath: the asset the region's image came from, or null. */
	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final String pAssetPath) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
		this.mAssetPath = pAssetPath;
	}

	@Override
	public float getWidth() {
		return this.mTextureWidth;
	}

	@Override
	public float getHeight() {
		return this.mTextureHeight;
	}

	@Override
	public String toString() {
		return "TextureRegion[" + this.mAssetPath + " " + (int) this.mTextureWidth + "x" + (int) this.mTextureHeight + " at " + (int) this.mTextureX + "," + (int) this.mTextureY + "]";
	}
}
