// Stand-in for AndEngine (GLES2) TextureRegion: a rectangle of a texture, remembering the asset it was loaded from.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mTextureX;
	private final float mTextureY;
	private final float mTextureWidth;
	private final float mTextureHeight;
	private final String mAssetPath;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, null);
	}

	/** pAssetPath: the asset the region's image came from, or null. */
	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final String pAssetPath) {
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
		this.mAssetPath = pAssetPath;
	}

	@Override
	public float getTextureX() {
		return this.mTextureX;
	}

	@Override
	public float getTextureY() {
		return this.mTextureY;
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
	public ITexture getTexture() {
		return this.mTexture;
	}

	/** The asset path (base path included) the image was read from, or null. */
	public String getAssetPath() {
		return this.mAssetPath;
	}

	@Override
	public String toString() {
		return "TextureRegion[" + this.mAssetPath + " " + (int) this.mTextureWidth + "x" + (int) this.mTextureHeight + " at " + (int) this.mTextureX + "," + (int) this.mTextureY + "]";
	}
}
