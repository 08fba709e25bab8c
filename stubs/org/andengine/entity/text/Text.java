// Stand-in for AndEngine (GLES2) Text: a string measured with its font; capacity fixed by the first string.
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps the string, its lines and a size summed from the font's per-character advances; unlike
 * AndEngine's Text, it builds no vertex buffer and draws nothing.
 */
public class Text extends RectangularShape {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;
	private final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>();
	private AutoWrap mAutoWrap = AutoWrap.NONE;
	private float mAutoWrapWidth;

	/** The capacity is pText.length() (spaces included); later strings may hold that many non-whitespace characters. */
	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mCharactersMaximum = pText.length();
		this.applyText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	/** Replaces the string; throws OutOfCharactersException when it has more non-whitespace characters than the capacity. */
	public void setText(final CharSequence pText) throws OutOfCharactersException {
		this.applyText(pText);
	}

	public void setAutoWrap(final AutoWrap pAutoWrap) {
		if(this.mAutoWrap != pAutoWrap) {
			this.mAutoWrap = pAutoWrap;
			this.applyText(this.mText);
		}
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
		if(this.mAutoWrapWidth != pAutoWrapWidth) {
			this.mAutoWrapWidth = pAutoWrapWidth;
			this.applyText(this.mText);
		}
	}

	private void applyText(final CharSequence pText) {
		int characters = 0;
		for(int i = 0; i < pText.length(); i++) {
			if(!Character.isWhitespace(pText.charAt(i))) {
				characters++;
			}
		}
		if(characters > this.mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + characters + "'.");
		}
		this.mText = pText;

		this.mLines.clear();
		for(final String line : pText.toString().split("\n", -1)) {
			if(this.mAutoWrap == AutoWrap.NONE) {
				this.mLines.add(line);
			} else {
				this.wrapWords(line);
			}
		}

		float widthMaximum = 0;
		for(int i = 0; i < this.mLines.size(); i++) {
			widthMaximum = Math.max(widthMaximum, this.measure(this.mLines.get(i)));
		}
		final float width = (this.mAutoWrap == AutoWrap.NONE) ? widthMaximum : this.mAutoWrapWidth;
		this.setSize(width, this.mLines.size() * this.mFont.getLineHeight());
	}

	private void wrapWords(final String pLine) {
		String current = null;
		for(final String word : pLine.split(" ", -1)) {
			final String candidate = (current == null) ? word : current + " " + word;
			if(current == null || this.measure(candidate) <= this.mAutoWrapWidth) {
				current = candidate;
			} else {
				this.mLines.add(current);
				current = word;
			}
		}
		this.mLines.add(current);
	}

	private float measure(final CharSequence pLine) {
		float width = 0;
		for(int i = 0; i < pLine.length(); i++) {
			width += this.mFont.getLetterAdvance(pLine.charAt(i));
		}
		return width;
	}
}
