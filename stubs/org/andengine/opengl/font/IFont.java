// Stand-in for AndEngine (GLES2) IFont: a font with a deterministic metric (line height and per-letter advance).
package org.andengine.opengl.font;

public interface IFont {
	public float getLineHeight();

	/** Horizontal advance of one character (spaces included). */
	public float getLetterAdvance(final char pCharacter);

	public void load();
}
