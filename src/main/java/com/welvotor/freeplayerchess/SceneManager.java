package com.welvotor.freeplayerchess;

import com.welvotor.freeplayerchess.Chess.GameUI;

import org.andengine.engine.Engine;
import org.andengine.ui.IGameInterface.OnCreateSceneCallback;

/**
 * Creates, shows and disposes the scenes. The menu is built once and kept; every other scene is
 * built when it is shown and disposed when another one replaces it. The one exception is the
 * difficulty scene, which stays under the loading scene while an online match is being made, so
 * setDifficultyScene can go back to it.
 */
public class SceneManager
{
	//---------------------------------------------
	// SCENES
	//---------------------------------------------

	public BaseScene menuScene;
	private BaseScene difficultyScene;
	private BaseScene gameScene;

	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	private static SceneManager INSTANCE = new SceneManager();

	private SceneType currentSceneType;

	private BaseScene currentScene;

	public enum SceneType
	{
		SCENE_MENU,
		SCENE_GAME_TYPE,
		SCENE_DIFFICULTY,
		SCENE_LOADING,
		SCENE_ONLINE,
		SCENE_GAME,
	}

	//---------------------------------------------
	// CLASS LOGIC
	//---------------------------------------------

	/**
	 * Shows the scene and disposes the one it replaces, unless that one is the menu, the same
	 * scene, or the difficulty scene covered by a loading scene.
	 */
	private void setScene(BaseScene scene)
	{
		BaseScene oldScene = currentScene;
		ResourcesManager.getInstance().engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
		if (oldScene != scene && oldScene != menuScene
				&& !(oldScene == difficultyScene && currentSceneType == SceneType.SCENE_LOADING))
		{
			oldScene.disposeScene();
			if (oldScene == gameScene)
			{
				gameScene = null;
			}
			if (oldScene == difficultyScene)
			{
				difficultyScene = null;
			}
		}
		if (difficultyScene != null && scene != difficultyScene && currentSceneType != SceneType.SCENE_LOADING)
		{
			difficultyScene.disposeScene();
			difficultyScene = null;
		}
	}

	// Scene changes come from the update thread (touches, timers) and from the Android UI thread
	// (dialog buttons, Play Games callbacks, the back key). The scene graph belongs to the update
	// thread, so every change below is posted to it with runOnUpdateThread. GameUI asks for the
	// menu on every frame until its scene is gone; a request that finds the menu already showing
	// changes nothing (setScene keeps the current scene), so the repeats are harmless.

	public void loadMenuScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				// The options may have switched the background since the menu was built.
				menuScene.setBack();
				setScene(menuScene);
			}
		});
	}

	public void setMenuScene()
	{
		loadMenuScene(ResourcesManager.getInstance().engine);
	}

	public void loadOptionsScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				setScene(new OptionsScene());
			}
		});
	}

	public void loadLayoutScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				setScene(new LayoutScene());
			}
		});
	}

	/**
	 * The team scene is GameTypeOptionsScene: the rules and teams chosen before the seats.
	 */
	public void loadTeamScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				setScene(new GameTypeOptionsScene());
			}
		});
	}

	public void loadGameTypeScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				setScene(new GameTypeScene());
			}
		});
	}

	public void loadDifficultyScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				difficultyScene = new DifficultyScene();
				setScene(difficultyScene);
			}
		});
	}

	public void setDifficultyScene()
	{
		ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				setScene(difficultyScene);
			}
		});
	}

	public void loadOnlineScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				setScene(new OnlineScene());
			}
		});
	}

	public void setLoadingScene()
	{
		// Marked at once: a failed match request can reach OnlineHelper.showWarning before the
		// next frame, and isLoadingScene must then already be true so it returns to the menu.
		currentSceneType = SceneType.SCENE_LOADING;
		ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				setScene(new LoadingScene());
			}
		});
	}

	public void loadGameScene(final Engine mEngine)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			public void run()
			{
				gameScene = new GameUI();
				setScene(gameScene);
			}
		});
	}

	/**
	 * The splash is the loading scene. It is built before the settings are read and the online
	 * helper is started, which it does not need; AndEngine shows it through the callback.
	 */
	public void createSplashScene(OnCreateSceneCallback pOnCreateSceneCallback)
	{
		currentScene = new LoadingScene();
		currentSceneType = currentScene.getSceneType();
		pOnCreateSceneCallback.onCreateSceneFinished(currentScene);
	}

	/**
	 * Runs on the update thread (the splash timer), so the menu replaces the splash at once.
	 */
	public void createMenuScene()
	{
		menuScene = new MainMenuScene();
		setScene(menuScene);
	}

	/**
	 * Exit from the menu ends the program: the menu goes and the activity finishes.
	 */
	public void disposeMenuScene()
	{
		menuScene.disposeScene();
		menuScene = null;
		ResourcesManager.getInstance().activity.finish();
	}

	//---------------------------------------------
	// GETTERS AND SETTERS
	//---------------------------------------------

	public static SceneManager getInstance()
	{
		return INSTANCE;
	}

	public BaseScene getCurrentScene()
	{
		return currentScene;
	}

	/**
	 * Null whenever no game is running.
	 */
	public BaseScene getGameScene()
	{
		return gameScene;
	}

	public boolean isLoadingScene()
	{
		return currentSceneType == SceneType.SCENE_LOADING;
	}
}
