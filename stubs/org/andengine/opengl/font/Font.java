// Stand-in for AndEngine (GLES2) Font: nothing is rendered; line height = size, every character advances size / 2.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final float mSize;

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	@Override
	public float getLineHeight() {
		return this.mSize;
	}

	@Override
	public float getLetterAdvance(final char pCharacter) {
		return this.mSize * 0.5f;
	}

	/** Loads the font's texture and registers the font with its FontManager. */
	@Override
	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}
}
