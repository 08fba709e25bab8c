// Stand-in for AndEngine (GLES2) FontManager: keeps the fonts that are loaded.
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<IFont> mFontsManaged = new ArrayList<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		if(!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}
}
