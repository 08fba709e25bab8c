// Stand-in for AndEngine (GLES2) GLState: remembers GL switches (nothing is drawn).
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled = true;

	/** Returns whether the state changed. */
	public boolean enableDither() {
		if(!this.mDitherEnabled) {
			this.mDitherEnabled = true;
			return true;
		}
		return false;
	}
}
