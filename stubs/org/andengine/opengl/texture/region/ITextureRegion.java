// Stand-in for AndEngine (GLES2) ITextureRegion: a rectangle of a texture; its size is a Sprite's size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
