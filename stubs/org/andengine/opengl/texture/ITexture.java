// Stand-in for AndEngine (GLES2) ITexture: a texture of a given size that can be loaded into its TextureManager.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public void load();
}
