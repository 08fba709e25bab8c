// Stand-in for AndEngine (GLES2) LimitedFPSEngine: an Engine ticking at most pFramesPerSecond times a second.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final long mFrameIntervalMilliseconds;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		this.mFrameIntervalMilliseconds = 1000 / pFramesPerSecond;
	}

	@Override
	protected long getFrameIntervalMilliseconds() {
		return this.mFrameIntervalMilliseconds;
	}
}
