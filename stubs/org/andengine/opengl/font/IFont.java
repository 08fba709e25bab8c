// Stand-in for AndEngine (GLES2) IFont: a font with a deterministic metric (line height and per-letter advance).
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
	public ITexture getTexture();

	public float getLineHeight();

	/** Horizontal advance of one character (spaces included). */
	public float getLetterAdvance(final char pCharacter);

	public void load();

	public void unload();
}
