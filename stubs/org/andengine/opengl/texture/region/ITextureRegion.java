// Stand-in for AndEngine (GLES2) ITextureRegion: a rectangle of a texture; its size is a Sprite's size.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	public float getTextureX();

	public float getTextureY();

	public float getWidth();

	public float getHeight();

	public ITexture getTexture();
}
