// Stand-in for AndEngine (GLES2) Engine: runs the update loop on the Android main looper; nothing is drawn.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final long FRAME_INTERVAL_MILLISECONDS_DEFAULT = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};

	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMilliseconds;
	private float mSecondsElapsedTotal;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	/** Milliseconds between two ticks of the update loop. */
	protected long getFrameIntervalMilliseconds() {
		return FRAME_INTERVAL_MILLISECONDS_DEFAULT;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public float getSecondsElapsedTotal() {
		return this.mSecondsElapsedTotal;
	}

	/** Starts ticking on the main looper, one tick every frame interval. */
	public synchronized void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMilliseconds = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, this.getFrameIntervalMilliseconds());
		}
	}

	public synchronized void stop() {
		if(this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mTick);
		}
	}

	private void onTick() {
		if(!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMilliseconds) / 1000f;
		this.mLastTickMilliseconds = now;
		this.onUpdate(secondsElapsed);
		if(this.mRunning) {
			this.mHandler.postDelayed(this.mTick, this.getFrameIntervalMilliseconds());
		}
	}

	/** One step of the update loop: update-thread runnables, engine update handlers, then the current scene. */
	public void onUpdate(final float pSecondsElapsed) {
		// Here the argument is float seconds; AndEngine's own Engine.onUpdate takes the elapsed
		// time as a long count of nanoseconds.
		this.mSecondsElapsedTotal += pSecondsElapsed;

		final ArrayList<Runnable> runnables;
		synchronized(this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for(int i = 0; i < runnables.size(); i++) {
			runnables.get(i).run();
		}

		final ArrayList<IUpdateHandler> handlers = new ArrayList<IUpdateHandler>(this.mUpdateHandlers);
		for(int i = handlers.size() - 1; i >= 0; i--) {
			final IUpdateHandler handler = handlers.get(i);
			if(this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}

		// The camera is not updated here, unlike AndEngine's Engine, which also calls the camera's
		// onUpdate on every tick.
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** Hands a touch event, already in scene coordinates, to the current scene (see Scene.onSceneTouchEvent). */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene scene = this.mScene;
		if(scene == null) {
			return false;
		}
		return scene.onSceneTouchEvent(pSceneTouchEvent);
	}

	/** Runs pRunnable at the start of the next tick. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized(this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}
}
