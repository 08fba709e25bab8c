/*
 * Shows the game-options screen, where three text labels toggle settings on the shared
 * ResourcesManager and three info icons open explanation overlays. createScene attaches the
 * background first, then builds and stacks the option widgets, then makes the scene its own scene
 * touch listener so taps on the icons can be caught. The option labels only flip raw fields: dying
 * (0 to 2), winsByPoints and teamPlay. When Next is released, those values are turned into the
 * team array and the conquer and removedead flags, and only then is the game-type scene loaded. An
 * open info overlay is tracked in infoScene, and the back key closes it before leaving the screen.
 */
package com.welvotor.freeplayerchess;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class GameTypeOptionsScene extends BaseScene implements IOnSceneTouchListener{
	
	/**
	 * Kept as fields so disposeScene can unregister and detach them, and so each anonymous touch
	 * handler can rewrite its own label.
	 */
	private Text winsByPoints, back, next, dying, team;
	/**
	 * Vertical gap between stacked widgets, set to 30 during construction; each info icon uses
	 * half of it above itself.
	 */
	private int padding;
	private Sprite background;
	/**
	 * Three info icons: index 0 sits under the dying option, 1 under winsByPoints and 2 under
	 * team, and onSceneTouchEvent opens the matching explanation by index.
	 */
	private Sprite[] infos;

	private InfoScene infoScene;
	
	@Override
	public void createScene() {	
		// The background is attached before the widgets so it draws beneath them.
		createBackground();
		createGameTypeChildScene();
		setOnSceneTouchListener(this);
	}
	
	@Override
	public void onBackKeyPressed() {
		// The back key first closes an open info overlay, and it goes to the menu only when no
		// child scene is showing.
		if (this.getChildScene() != null) {
			clearChildScene();
			infoScene = null;
		}
		else {
			SceneManager.getInstance().loadMenuScene(engine);
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {	
		return SceneManager.SceneType.SCENE_GAME_TYPE;
	}

	@Override
	public void disposeScene() {	
		for (int i = 0; i<3;i++)
		{
			unregisterTouchArea(infos[i]);
			infos[i].detachSelf();
			infos[i].dispose();
		}
		unregisterTouchArea(winsByPoints);
		detachChild(winsByPoints);
		unregisterTouchArea(dying);
		detachChild(dying);
		unregisterTouchArea(next);
		detachChild(next);
		unregisterTouchArea(team);
		detachChild(team);		
		unregisterTouchArea(back);
		detachChild(back);
		// The background was never registered as a touch area, so it is only detached.
		detachChild(background);
	}

	private void createGameTypeChildScene() {
		infos = new Sprite[3];
		for (int i = 0; i<3;i++)
		{
			infos[i] = new Sprite(0, 0, resourcesManager.info, vbom);
			registerTouchArea(infos[i]);
			attachChild(infos[i]);
		} 

		next = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.next), vbom) 
		{	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{			
				switch(pSceneTouchEvent.getAction()) 
				{
				case TouchEvent.ACTION_UP:	
					// The derived team and dying settings must be written before the next scene
					// loads.
					setTeams();
					setDying();
					SceneManager.getInstance().loadGameTypeScene(engine);
					break;
				}
				// Every touch action is consumed, but only ACTION_UP triggers navigation.
				return true;
			}		
		};
		// Anchored to the bottom-right corner, 50 px in from the right edge.
		next.setPosition(this.camera.getXMax()-next.getWidth()-50, this.camera.getYMax()-next.getHeight());
		registerTouchArea(next);
		attachChild(next);
		back =  new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.back), vbom) 
		{	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{			
				switch(pSceneTouchEvent.getAction()) 
				{
				case TouchEvent.ACTION_UP:	
					SceneManager.getInstance().loadMenuScene(engine);
					break;
				}
				return true;
			}		
		};
		back.setPosition(50, this.camera.getYMax()-back.getHeight());
		registerTouchArea(back);
		attachChild(back);

		//options
		winsByPoints = new Text(0, 0, resourcesManager.font,  (activity.getApplicationContext().getString(R.string.winspoints) + ": "+ ((ResourcesManager.getInstance().winsByPoints)?activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal))), vbom) 
		{	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{			
				switch(pSceneTouchEvent.getAction()) 
				{
				case TouchEvent.ACTION_UP:	
					// Flips the shared flag and rebuilds the label from it, so the text always
					// matches the stored value.
					ResourcesManager.getInstance().winsByPoints = !ResourcesManager.getInstance().winsByPoints;
					winsByPoints.setText(activity.getApplicationContext().getString(R.string.winspoints) + ": "+ ((ResourcesManager.getInstance().winsByPoints)?activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal)));


					break;
				}
				return true;
			}		
		};

		team = new Text(0, 0, resourcesManager.font, (activity.getApplicationContext().getString(R.string.teams) + ": "+ ((resourcesManager.teamPlay)? activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal))), vbom) 
		{	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{			
				switch(pSceneTouchEvent.getAction()) 
				{
				case TouchEvent.ACTION_UP:	
					ResourcesManager.getInstance().teamPlay = !ResourcesManager.getInstance().teamPlay ;
					team.setText(activity.getApplicationContext().getString(R.string.teams) + ": "+ ((resourcesManager.teamPlay)? activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal)));
					break;
				}
				return true;
			}		
		};

		// Label for the current dying mode. A value outside 0 to 2 leaves it empty.
		String s = "";
		switch (resourcesManager.dying){
		case 0:
			s = activity.getApplicationContext().getString(R.string.leave);
			break;
		case 1: 
			s = activity.getApplicationContext().getString(R.string.conquer);
			break;
		case 2: 
			s = activity.getApplicationContext().getString(R.string.remove);
			break;
		default:
			break;
		}
		// The initial text is a placeholder; the real label is set after the widget has been
		// positioned.
		dying = new Text(0, 0, resourcesManager.font, (activity.getApplicationContext().getString(R.string.dying) + ":                               "), vbom) 
		{	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{			
				switch(pSceneTouchEvent.getAction()) 
				{
				case TouchEvent.ACTION_UP:	
					// Cycles the mode 0 to 1 to 2 and back to 0; for example, 2 becomes (2+1)%3 =
					// 0.
					resourcesManager.dying = ((resourcesManager.dying + 1)%3);
					String s = "";
					switch (resourcesManager.dying){
					case 0:
						s = activity.getApplicationContext().getString(R.string.leave);
						break;
					case 1: 
						s = activity.getApplicationContext().getString(R.string.conquer);
						break;
					case 2: 
						s = activity.getApplicationContext().getString(R.string.remove);
						break;
					default:
						break;
					}
					dying.setText(activity.getApplicationContext().getString(R.string.dying) + ": " +s);
					break;
				}
				return true;
			}		
		};

		registerTouchArea(winsByPoints);
		attachChild(winsByPoints);
		registerTouchArea(dying);
		attachChild(dying);
		registerTouchArea(team);
		attachChild(team);

		padding = 30;
		
		// measure the longest possible "dying" label so the option stays centred whatever its value
		String t = activity.getApplicationContext().getString(R.string.leave);
		String t1 = activity.getApplicationContext().getString(R.string.remove);
		String t2 = activity.getApplicationContext().getString(R.string.conquer);
		Text d;
		// Picks the longest mode name by character count. On a tie the later branches win; for
		// example, equal lengths for remove and conquer choose conquer.
		if (t.length()>t1.length()&& t.length()>t2.length())
		{
			d = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.dying) + ": " +  t, vbom);
		}
		else if (t1.length()>t2.length())
		{
			d = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.dying) + ": " + t1, vbom);
		}
		else 
		{
			d = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.dying) + ": " + t2, vbom);
		}
			
		// d is only measured and never attached. Centring on the widest possible label keeps the
		// left edge fixed whichever mode is shown.
		dying.setPosition(this.camera.getWidth() / 2 - d.getWidth() / 2, padding);
		dying.setText(activity.getApplicationContext().getString(R.string.dying) + ": " +  s);
		
		// Widgets are stacked top to bottom, with each icon half a padding below its label and the
		// next label a full padding below the icon. For example, if dying is at y=30 with height
		// 40, icon 0 is at 85.
		infos[0].setPosition(this.camera.getWidth() / 2 - infos[0].getWidth() / 2, dying.getY()+dying.getHeight()+ padding/2); 
		winsByPoints.setPosition(this.camera.getWidth() / 2 - winsByPoints.getWidth() / 2, infos[0].getY()+infos[0].getHeight()+ padding); 
		infos[1].setPosition(this.camera.getWidth() / 2 - infos[0].getWidth() / 2, winsByPoints.getY()+winsByPoints.getHeight()+ padding/2); 
		team.setPosition(this.camera.getWidth() / 2 - team.getWidth() / 2, infos[1].getY()+infos[1].getHeight()+ padding); 
		infos[2].setPosition(this.camera.getWidth() / 2 - infos[0].getWidth() / 2, team.getY()+team.getHeight()+ padding/2); 
	}
	
	private void setTeams(){	
		// Four slots: with team play, slots 0 and 1 form team 0 and slots 2 and 3 form team 1;
		// otherwise each slot gets its own team number.
		if (resourcesManager.teamPlay)
			resourcesManager.team = new int[]{0,0,1,1};
		else
			resourcesManager.team = new int[]{0,1,2,3};	
	}
	
	private void setDying() {
		// Maps the mode onto two flags: 0 clears both, 1 sets only conquer and 2 sets only
		// removedead. Other values leave both flags unchanged.
		switch (resourcesManager.dying){
		case 0:
			resourcesManager.conquer = false;
			resourcesManager.removedead = false;
			break;
		case 1: 
			resourcesManager.conquer = true;
			resourcesManager.removedead = false;
			break;
		case 2:
			resourcesManager.conquer = false;
			resourcesManager.removedead = true;
			break;
		default:
			break;
		}
	}
	
	private void createBackground() {	
		// The texture depends on the defaultBackground setting, and the same sprite is passed to
		// each info overlay.
		background = new Sprite(0, 0,  ((resourcesManager.defaultBackground)? resourcesManager.background: resourcesManager.background2), vbom) 
    	{
    		@Override
    		protected void preDraw(GLState pGLState, Camera pCamera) 
    		{
    			super.preDraw(pGLState, pCamera);
    			// Dithering is enabled on every draw, after the superclass has prepared the GL
    			// state.
    			pGLState.enableDither();
    		}
    	};
    	attachChild(background);
    	background.setScale(1.5f);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		for (int i = 0; i<3; i++)	{
			// Hit-tests the touch point against each icon's bounds. A hit builds a new InfoScene
			// with that option's title and text and shows it as a child scene.
			if (infos[i].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
			{
				switch (i){
				case 0:
					infoScene = new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.infoConquersTitle), activity.getApplicationContext().getString(R.string.infoConquers), background);
					setChildScene(infoScene);
					break;
				case 1: 
					infoScene = new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.infoPointsTitle), activity.getApplicationContext().getString(R.string.infoPoints), background);
					setChildScene(infoScene);
					break;
				case 2:
					infoScene = new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.infoTeamsTitle), activity.getApplicationContext().getString(R.string.infoTeams), background);
					setChildScene(infoScene);
					break;
				default:
					break;
				}
			}
		}
		// Returning false reports the event as not handled by this listener.
		return false;
	}
}
