// Stand-in for AndEngine (GLES2) AudioOptions: whether music and sound are wanted (no audio is played).
package org.andengine.engine.options;

public class AudioOptions {
	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		return this;
	}
}
