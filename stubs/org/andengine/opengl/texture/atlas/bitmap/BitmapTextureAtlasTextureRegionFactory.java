// Stand-in for AndEngine (GLES2) BitmapTextureAtlasTextureRegionFactory: places asset images in an atlas; sizes come from the PNG header.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/** pAssetBasePath: empty or ending with '/', e.g. "gfx/". */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if(pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be lenght zero.");
		}
	}

	/**
	 * A region at (pTextureX, pTextureY) of the atlas, as wide and high as the PNG asset (base path + pAssetPath).
	 * Throws IllegalArgumentException when the asset cannot be read as a PNG or the image does not fit the atlas.
	 */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String assetPath = sAssetBasePath + pAssetPath;
		final int width;
		final int height;
		try {
			final InputStream in = pContext.getAssets().open(assetPath);
			try {
				final DataInputStream data = new DataInputStream(in);
				final byte[] signature = new byte[8];
				data.readFully(signature);
				for(int i = 0; i < PNG_SIGNATURE.length; i++) {
					if(signature[i] != PNG_SIGNATURE[i]) {
						throw new IOException("not a PNG file");
					}
				}
				data.readInt(); // IHDR chunk length
				final byte[] chunkType = new byte[4];
				data.readFully(chunkType);
				if(chunkType[0] != 'I' || chunkType[1] != 'H' || chunkType[2] != 'D' || chunkType[3] != 'R') {
					throw new IOException("no IHDR chunk first");
				}
				width = data.readInt();
				height = data.readInt();
			} finally {
				in.close();
			}
		} catch(final IOException e) {
			throw new IllegalArgumentException("Failed loading PNG asset '" + assetPath + "': " + e.getMessage(), e);
		}
		if(pTextureX < 0 || pTextureY < 0 || pTextureX + width > pBitmapTextureAtlas.getWidth() || pTextureY + height > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("Asset '" + assetPath + "' (" + width + "x" + height + " at " + pTextureX + "," + pTextureY + ") exceeds the bounds of the " + pBitmapTextureAtlas.getWidth() + "x" + pBitmapTextureAtlas.getHeight() + " texture atlas.");
		}
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, width, height, assetPath);
	}
}
