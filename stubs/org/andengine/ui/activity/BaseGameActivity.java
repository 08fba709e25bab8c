// Stand-in for AndEngine (GLES2) BaseGameActivity: builds the engine and the game in onCreate and ticks the engine while resumed.
package org.andengine.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends BaseActivity implements IGameInterface {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated;
	private boolean mGameResumed;

	/**
	 * onCreateEngineOptions, onCreateEngine, the render view as content view, then synchronously
	 * onCreateResources -> onCreateScene -> Engine.setScene(scene) -> onPopulateScene, each started from the
	 * previous one's callback. Exceptions from the chain are rethrown (checked ones wrapped in RuntimeException).
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = this.onCreateEngine(engineOptions);
		// Only fullscreen and the wake lock are taken from the engine options here; AndEngine also
		// sets screen orientation.
		if(engineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if(engineOptions.getWakeLockOptions() != null) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		this.mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
		this.setContentView(this.mRenderSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// AndEngine starts this chain on the GL thread once the render surface exists; this stub
		// runs it on the UI thread inside onCreate.
		this.onCreateGame();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	private void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
				BaseGameActivity.this.onGameCreated();
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				BaseGameActivity.this.mEngine.setScene(pScene);
				try {
					BaseGameActivity.this.onPopulateScene(pScene, onPopulateSceneCallback);
				} catch(final Exception e) {
					throw BaseGameActivity.asRuntimeException(e);
				}
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					BaseGameActivity.this.onCreateScene(onCreateSceneCallback);
				} catch(final Exception e) {
					throw BaseGameActivity.asRuntimeException(e);
				}
			}
		};
		try {
			this.onCreateResources(onCreateResourcesCallback);
		} catch(final Exception e) {
			throw BaseGameActivity.asRuntimeException(e);
		}
	}

	private static RuntimeException asRuntimeException(final Exception pException) {
		if(pException instanceof RuntimeException) {
			return (RuntimeException) pException;
		}
		return new RuntimeException(pException);
	}

	private void onGameCreated() {
		this.mGameCreated = true;
		if(this.mGameResumed) {
			this.mEngine.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mGameResumed = true;
		if(this.mGameCreated) {
			this.mEngine.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mGameResumed = false;
		if(this.mEngine != null) {
			this.mEngine.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// AndEngine's onDestroy also disposes the engine and calls onDestroyResources and
		// onGameDestroyed; this stub only stops the engine.
		if(this.mEngine != null) {
			this.mEngine.stop();
		}
		super.onDestroy();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	/** Runs pRunnable at the start of the engine's next tick. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
