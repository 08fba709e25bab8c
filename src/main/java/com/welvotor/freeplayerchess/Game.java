/*
 * Activity that hosts the AndEngine game and inherits Play Games sign-in. The engine calls these
 * hooks in order: options set an 800 by 480 landscape camera and the multitouch flag; the engine
 * is capped at 60 frames per second; resources prepare the ResourcesManager singleton, the online
 * helper and saved settings; scene creation configures the ad SDK and shows the splash scene; and
 * population swaps to the menu after 2 seconds. The back key goes to the current scene and
 * activity results go to OnlineHelper.
 */
package com.welvotor.freeplayerchess;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.welvotor.example.games.basegameutils.GMSBaseGameActivity;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.ui.IGameInterface;

public class Game extends GMSBaseGameActivity
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	private ZoomCamera camera;
	private ResourcesManager resourcesManager;

	int RC_SIGN_IN = 0;

	//---------------------------------------------
	// ENGINE
	//---------------------------------------------

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// Bounds equal to the view size keep zooming or scrolling from showing anything outside
		// 800 by 480.
		camera = new ZoomCamera(0, 0, 800, 480);
		
		camera.setBounds(0, 0, 800, 480);
		camera.setBoundsEnabled(true);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
		if(MultiTouch.isSupported(this))
		{
			if(MultiTouch.isSupportedDistinct(this))
			{
				// Set only when distinct multitouch points are supported; in every other case the
				// flag is left as it was and a toast warns the user.
				ResourcesManager.getInstance().multiTouch=true;
				
			}
			else
			{
				Toast.makeText(this, getApplicationContext().getString(R.string.multiTouch), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(this, getApplicationContext().getString(R.string.multiTouch), Toast.LENGTH_LONG).show();
		}
		engineOptions.getAudioOptions().setNeedsMusic(false).setNeedsSound(false);
		
		// Keeps the screen on while the game runs.
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{
		return new LimitedFPSEngine(pEngineOptions, 60);
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException
	{
		// Must run before any getInstance user reads engine, activity, camera or vbom, which
		// BaseScene does in its constructor.
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		resourcesManager = ResourcesManager.getInstance();
		// In AndEngine this callback goes on to onCreateScene, so the splash scene is built before
		// the game, online helper and settings below are set.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		resourcesManager.setGame(this);
		resourcesManager.onlineHelper.createOnline();
		resourcesManager.ReadSettings();
		
	}

	/**
	 * Called by DifficultyScene when the user is not signed in.
	 */
	protected void startSignInIntent() {
	   beginUserInitiatedSignIn();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ending the process means singletons such as ResourcesManager start fresh on the next
		// launch.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Each scene decides what back does, for example DifficultyScene returns to the menu.
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
		}
		return false;
	}

	//---------------------------------------------
	// SCENES
	//---------------------------------------------

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException
	{
		AdColony.configure(this, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}
	
	public void connectGoogle()
	{
		super.getGameHelper().reconnectClient();
	}
	
	public boolean isConnected(){
		return super.getGameHelper().isSignedIn();
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException
	{
		// The handler unregisters itself when it fires, so the menu is created exactly once, 2 s
		// after population.
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() 
		{
		  public void onTimePassed(final TimerHandler pTimerHandler) 
		  {
		    mEngine.unregisterUpdateHandler(pTimerHandler);
		    SceneManager.getInstance().createMenuScene();
		  }
		}));
		// Population is reported finished at once; the menu appears later from the timer.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    try {
	    // Any exception from the helper is caught and shown as a toast instead of ending the
	    // activity.
	    resourcesManager.onlineHelper.onActivityResult(requestCode, resultCode, intent);
	    }catch(Exception e) {
	    	toastOnUIThread("An error occured in the game, please close and reopen it");
	    }
	}

	@Override
	public void onSignInFailed()
	{

	}

	@Override
	public void onSignInSucceeded()
	{

	}
}
