// Stand-in for AndEngine (GLES2) TextureManager: keeps the textures that are loaded.
package org.andengine.opengl.texture;

import java.util.ArrayList;

public class TextureManager {
	private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

	/** Returns false when pTexture was already loaded. */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		if(this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		this.mTexturesLoaded.add(pTexture);
		return true;
	}
}
