/*
 * Builds the online-play menu as an AndEngine scene: a background sprite, four centred text
 * buttons stacked top-down, and an info icon under each button. Each button acts on finger
 * release. It checks the network and the Google connection, then either writes match settings into
 * the shared ResourcesManager and asks SceneManager for the next scene, starts a connection, or
 * shows a toast. Taps on an info icon reach onSceneTouchEvent, which opens an InfoScene child
 * scene with the matching title and text. createScene attaches the background before the buttons
 * so it is drawn beneath them.
 */
package com.welvotor.freeplayerchess;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

/**
 * Scene allowing the user to play against online players
 * Just like the other scenes, the 	"SceneManager" class MUST be called for
 *								changing scenes in order to update resources properly
 *
 */
public class OnlineScene extends BaseScene implements IOnSceneTouchListener
{
	/**
	 * Four info icons, where index i sits under a button (0 startMatch, 1 join4, 2 join2, 3
	 * checkGames); onSceneTouchEvent uses the same index to pick the info text.
	 */
	private Sprite[] infos;
	private InfoScene infoScene;
	private Text back, join4, join2, startMatch, checkGames;
	/**
	 * Vertical gap in pixels: 10 between an info icon and the next button, and padding/2 = 5
	 * (integer division) between a button and its own icon.
	 */
	private int padding;
	/**
	 * Background sprite, also handed to every InfoScene that is opened.
	 */
	Sprite s;

	/**
	 * Set the menu components on the camera, setting the camera with VBOM handle
	 *
	 */
	private void createOnlineScene()
	{
		padding=10;

		//create the info sprites
		infos=new Sprite[4];
		for(int i=0;i<4;i++)
		{
			// Created at the origin; each icon is positioned only after the button above it is
			// laid out, because its y depends on that button's height.
			infos[i]=new Sprite(0, 0,resourcesManager.info, vbom);;
			// These sprites do not override onAreaTouched, so taps on them are recognised in
			// onSceneTouchEvent by a bounds check.
			registerTouchArea(infos[i]);
			attachChild(infos[i]);
		}

		//buttons
		back = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.back), vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
										 final float pTouchAreaLocalX,
										 final float pTouchAreaLocalY){
				// Only ACTION_UP acts, but returning true consumes DOWN and MOVE too, so the scene
				// listener never sees touches on this button.
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_UP:
						SceneManager.getInstance().loadMenuScene(engine);
						break;
				}
				return true;
			}
		};
		// Layout runs with y growing downward: back sits at x=50 with its bottom edge on the
		// camera's lower edge, while startMatch starts at y=padding at the top.
		back.setPosition(50, camera.getYMax() - back.getHeight());
		registerTouchArea(back);
		attachChild(back);

		startMatch = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.startMatch), vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
										 final float pTouchAreaLocalX,
										 final float pTouchAreaLocalY){
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_UP:

						// Branches in order: no network gives a toast; connected gives match
						// settings; not connected starts connectGoogle; a null helper gives the
						// toast again.
						if(!ResourcesManager.getInstance().onlineHelper.hasNetwork()){
							ResourcesManager.getInstance().game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}else if(resourcesManager.game.isConnected() && resourcesManager.onlineHelper != null){
							// Same settings as join4 except anyMatch=false, so this path starts a
							// match rather than joining any existing one.
							resourcesManager.anyMatch=false;
							resourcesManager.load=false;
							resourcesManager.playerNum=4;
							resourcesManager.layout=0;
							resourcesManager.online=true;
							SceneManager.getInstance().loadLayoutScene(engine);
						}else if(!resourcesManager.game.isConnected()){
							resourcesManager.game.connectGoogle();
						}else if (resourcesManager.onlineHelper == null){
							resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}
						break;
				}
				return true;
			}
		};
		// Centred horizontally: a camera width of 800 and a text width of 200 give x = 400 - 100 =
		// 300.
		startMatch.setPosition(camera.getWidth()/2-startMatch.getWidth()/2, padding);
		registerTouchArea(startMatch);
		attachChild(startMatch);

		//set the info sprite to info button width and below
		infos[0].setPosition(camera.getWidth()/2-infos[0].getWidth()/2, startMatch.getY()+startMatch.getHeight()+padding/2);

		join4 = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.join4), vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
										 final float pTouchAreaLocalX,
										 final float pTouchAreaLocalY){
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_UP:
						if(!ResourcesManager.getInstance().onlineHelper.hasNetwork()) {
							ResourcesManager.getInstance().game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}else if(resourcesManager.game.isConnected() && resourcesManager.onlineHelper != null){
							// anyMatch=true is the only setting that differs from startMatch; both
							// then open the layout scene with 4 players and layout 0.
							resourcesManager.anyMatch=true;
							resourcesManager.load=false;
							resourcesManager.playerNum=4;
							resourcesManager.layout=0;
							resourcesManager.online=true;
							SceneManager.getInstance().loadLayoutScene(engine);
						}else if(!resourcesManager.game.isConnected()){
							resourcesManager.game.connectGoogle();
						}else if (resourcesManager.onlineHelper == null){
							resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}
						break;
				}
				return true;
			}
		};
		// Continuing the example, join4's y = 55 + icon height + 10.
		join4.setPosition(camera.getWidth()/2-join4.getWidth()/2, infos[0].getY() + infos[0].getHeight()+padding);
		registerTouchArea(join4);
		attachChild(join4);

		//set the info sprite to info button width and below
		infos[1].setPosition(camera.getWidth()/2 - infos[0].getWidth()/2, join4.getY()+join4.getHeight()+padding/2);

		join2 = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.join2), vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
										 final float pTouchAreaLocalX,
										 final float pTouchAreaLocalY){
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_UP:
						if(!ResourcesManager.getInstance().onlineHelper.hasNetwork()){
							ResourcesManager.getInstance().game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}else if(resourcesManager.game.isConnected() && resourcesManager.onlineHelper != null){
							// The two-player path fixes the whole setup here: teams {0,1}, layout
							// 2, full board, conquer and removedead off, and flags zeroed. It then
							// opens the difficulty scene instead of the layout scene. anyMatch is
							// left at whatever an earlier tap set.
							resourcesManager.load=false;
							resourcesManager.playerNum=2;
							resourcesManager.team=new int[]{0,1};
							resourcesManager.layout=2;
							resourcesManager.smallerBoard=false;
							resourcesManager.conquer=false;
							resourcesManager.removedead=false;
							resourcesManager.flags=new int[]{0,0};
							resourcesManager.online=true;
							SceneManager.getInstance().loadDifficultyScene(engine);
						}else if(!resourcesManager.game.isConnected()){
							resourcesManager.game.connectGoogle();
						}else if (resourcesManager.onlineHelper == null){
							resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}
						break;
				}
				return true;
			}
		};
		join2.setPosition(camera.getWidth()/2-join2.getWidth()/2, infos[1].getY() + infos[1].getHeight()+padding);
		registerTouchArea(join2);
		attachChild(join2);

		//set the info sprite to info button width and below
		infos[2].setPosition(camera.getWidth()/2-infos[0].getWidth()/2, join2.getY()+join2.getHeight()+padding/2);

		checkGames =new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.checkGames), vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
										 final float pTouchAreaLocalX,
										 final float pTouchAreaLocalY){
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_UP:
						if(!ResourcesManager.getInstance().onlineHelper.hasNetwork()){
							ResourcesManager.getInstance().game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}else if(resourcesManager.game.isConnected() && resourcesManager.onlineHelper != null){
							// Checking games is delegated entirely to onlineHelper; this scene
							// does not change itself.
							resourcesManager.onlineHelper.onCheckGamesClicked();
						}else if(!resourcesManager.game.isConnected()){
							resourcesManager.game.connectGoogle();
						}else if (resourcesManager.onlineHelper == null){
							resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
						}
						break;
				}
				return true;
			}
		};
		checkGames.setPosition(camera.getWidth()/2-checkGames.getWidth()/2, infos[2].getY() + infos[2].getHeight()+padding);
		registerTouchArea(checkGames);
		attachChild(checkGames);

		//set the info sprite to info button width and below
		infos[3].setPosition(camera.getWidth()/2-infos[3].getWidth()/2, checkGames.getY()+checkGames.getHeight()+padding/2);
	}


	@Override
	public void createScene() 
	{
		// Attached first, so AndEngine draws it behind every later child.
		createBackground();
		createOnlineScene();

		//set up the online helper
		resourcesManager.onlineHelper.createOnline();
		
		// Routes taps not consumed by a button to onSceneTouchEvent, which handles the info icons.
		setOnSceneTouchListener(this);
	}

	@Override
	public void onBackKeyPressed() 
	{
		// Same destination as the back button's ACTION_UP.
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_ONLINE;
	}

	@Override
	public void disposeScene() {

		// Each button is unregistered before it is detached and disposed, so no touch is
		// dispatched to a disposed entity.
		unregisterTouchArea(back);
		back.detachSelf();
		back.dispose();
		unregisterTouchArea(startMatch);
		startMatch.detachSelf();
		startMatch.dispose();
		unregisterTouchArea(join2);
		join2.detachSelf();
		join2.dispose();
		unregisterTouchArea(join4);
		join4.detachSelf();
		join4.dispose();
		unregisterTouchArea(checkGames);
		checkGames.detachSelf();
		checkGames.dispose();

		// Loops over exactly the four icons created in createOnlineScene.
		for(int i=0;i<4;i++) {
			unregisterTouchArea(infos[i]);
			infos[i].detachSelf();
			infos[i].dispose();
		}

		this.detachSelf();
		this.dispose();
	}

	//add background
	private void createBackground() {
		// The defaultBackground flag chooses between the two background textures.
		s = new Sprite(0, 0, 	resourcesManager.defaultBackground?
				resourcesManager.background:resourcesManager.background2, vbom){

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is enabled each time just before the sprite is drawn, to reduce colour
				// banding in the background image.
				pGLState.enableDither();
			}
		};
		attachChild(s);
		// Scaled by 1.5 so the image covers more than its native size.
		s.setScale(1.5f);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		//open the corresponding info subscene
		for(int i=0;i<4;i++){
			// Tests scene coordinates against each icon's bounds. Each hit builds a fresh
			// InfoScene from the paired title and text resources and sets it as the child scene.
			if(infos[i].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				switch(i) {
					case 0:
						infoScene = new InfoScene();
						infoScene.MakeScene(this,
								activity.getApplicationContext().getString(R.string.onlineStartT),
								activity.getApplicationContext().getString(R.string.onlineStart),
								s);
						setChildScene(infoScene);
						break;
					case 1:
						infoScene = new InfoScene();
						infoScene.MakeScene(this,
								activity.getApplicationContext().getString(R.string.infoOnline4Title),
								activity.getApplicationContext().getString(R.string.infoOnline4),
								s);
						setChildScene(infoScene);
						break;
					case 2:
						infoScene = new InfoScene();
						infoScene.MakeScene(this,
								activity.getApplicationContext().getString(R.string.infoOnline2Title),
								activity.getApplicationContext().getString(R.string.infoOnline2),
								s);
						setChildScene(infoScene);
						break;
					case 3:
						infoScene = new InfoScene();
						infoScene.MakeScene(this,
								activity.getApplicationContext().getString(R.string.infoOnlineCheckTitle),
								activity.getApplicationContext().getString(R.string.infoOnlineCheck),
								s);
						setChildScene(infoScene);
						break;
				}
			}
		}
		// Returns false, so the event is never marked as consumed by this listener.
		return false;
	}
}
