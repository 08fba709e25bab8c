// Stand-in for AndEngine (GLES2) TextureOptions: filtering settings of a texture (kept, not applied).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions("BILINEAR");

	private final String mName;

	private TextureOptions(final String pName) {
		this.mName = pName;
	}

	@Override
	public String toString() {
		return this.mName;
	}
}
