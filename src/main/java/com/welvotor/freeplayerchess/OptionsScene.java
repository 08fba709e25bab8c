/*
 * Builds an options screen where the player changes settings held on the ResourcesManager
 * singleton: a response time moved in half-second steps, a reset-zoom flag, a retro-pieces flag
 * and which of two background sprites is shown. createScene runs createBackground before
 * createoptionsChildScene. That way the background sprites are attached first and draw beneath the
 * text controls, and the backgrounds array already exists when the background toggle or the info
 * handler reads it. Each text control handles its own touches. Three info sprites are hit-tested
 * in onSceneTouchEvent and open an InfoScene as a child scene. Only the save control calls
 * resourcesManager.save(); back returns to the menu without calling it.
 */
package com.welvotor.freeplayerchess;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class OptionsScene extends BaseScene implements IOnSceneTouchListener {

	/**
	 * Info icons, one under each setting row; the index (0 response time, 1 reset zoom, 2 retro
	 * pieces) picks the help text in onSceneTouchEvent.
	 */
	private Sprite[] infos;
	/**
	 * Two attached background sprites, of which only the one at index show is visible.
	 */
	private Sprite[] backgrounds;
	private Text back;
	private Text background;
	private Text save;
	private Text plus;
	private Text minus;
	private Text responseText;
	private Text retroPieces;
	private Text resetZoom;

	private int padding;
	/**
	 * Must stay 0 or 1 because it indexes backgrounds; createBackground sets it from
	 * defaultBackground and the background toggle flips both together.
	 */
	private int show;//0: default background, 1: second background
	
	private InfoScene infoScene;
	
    /**
     * Lays the rows out top to bottom, each placed from the Y and height of the element above plus
     * padding, so the rows must be created and positioned in this order.
     */
    private void createoptionsChildScene() {
    	
    	padding = 10;
    	
    	infos = new Sprite[3];
    	// The info sprites do not override onAreaTouched, so their taps are picked up by the hit
    	// test in onSceneTouchEvent; they start at the origin and are positioned between the rows
    	// below.
    	for(int i = 0;i<3;i++){
    		infos[i] = new Sprite(0,0, resourcesManager.info, vbom);
    		
    		registerTouchArea(infos[i]);
            attachChild(infos[i]);
    	}
    	
    	back = new Text(0,0, ResourcesManager.getInstance().font, activity.getApplicationContext().getString(R.string.back), vbom){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	            switch(pSceneTouchEvent.getAction())
	            {
	            
	                case TouchEvent.ACTION_DOWN:
	
	                    break;
	                // Acts on release only and returns to the menu without saving; returning true
	                // consumes the touch.
	                case TouchEvent.ACTION_UP:
	                	SceneManager.getInstance().loadMenuScene(engine);
	                    break;
	            }
	            return true;
	        }
		};
        // Offset by its own height from the camera's maximum Y so the whole label stays inside the
        // view.
        back.setPosition(50, camera.getYMax() - back.getHeight());
        registerTouchArea(back);
        attachChild(back);
        
        save = new Text(0,0, ResourcesManager.getInstance().font, activity.getApplicationContext().getString(R.string.save), vbom){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	            switch(pSceneTouchEvent.getAction())
	            {
	            
	                case TouchEvent.ACTION_DOWN:
	
	                    break;
	                case TouchEvent.ACTION_UP:
	                	// Saves before switching scenes, so the settings changed on this screen
	                	// are written before the menu loads.
	                	resourcesManager.save();
	                	SceneManager.getInstance().loadMenuScene(engine);
	                    break;
	            }
	            return true;
	        }
		};
        save.setPosition(camera.getXMax() - save.getWidth() - 50, camera.getYMax() - save.getHeight());
        registerTouchArea(save);
        attachChild(save);
        
        // Shows the current responseTime. The plus and minus handlers rebuild this string in the
        // same format after every change. It is not registered as a touch area.
        responseText = new Text(0,0, ResourcesManager.getInstance().font, activity.getApplicationContext().getString(R.string.responseText) + ": " + ResourcesManager.getInstance().responseTime + " " + activity.getApplicationContext().getString(R.string.sec), vbom);
        
        /*time Response*/
        plus = new Text(0,0, ResourcesManager.getInstance().font, "+", vbom){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	            switch(pSceneTouchEvent.getAction())
	            {
	            
	                case TouchEvent.ACTION_DOWN:
	
	                    break;
	                case TouchEvent.ACTION_UP:
	                	// Caps the value at 10.0: from 9.5 one press gives 10.0, and then the test
	                	// fails. Half-second steps are exact in binary floating point, so repeated
	                	// presses do not drift.
	                	if(ResourcesManager.getInstance().responseTime <= 9.5f){
	                		ResourcesManager.getInstance().responseTime += 0.5f;
	                		responseText.setText(activity.getApplicationContext().getString(R.string.responseText) + ": " + ResourcesManager.getInstance().responseTime + " " + activity.getApplicationContext().getString(R.string.sec));
	                		
	                	}
	                	
	                    break;
	            }
	            return true;
	        }
		};plus.setScale(2);
        minus = new Text(0,0, ResourcesManager.getInstance().font, "-", vbom){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	            switch(pSceneTouchEvent.getAction())
	            {
	            
	                case TouchEvent.ACTION_DOWN:
	
	                    break;
	                case TouchEvent.ACTION_UP:
	                	// Floors the value at 0.0: from 0.5 one press gives 0.0, and then the test
	                	// fails.
	                	if(ResourcesManager.getInstance().responseTime >= 0.5f){
	                		ResourcesManager.getInstance().responseTime -= 0.5f;
	                		responseText.setText(activity.getApplicationContext().getString(R.string.responseText) + ": " + ResourcesManager.getInstance().responseTime + " " + activity.getApplicationContext().getString(R.string.sec));
	        				
	                	}
	                	
	                    break;
	            }
	            return true;
	        }
		};
        
        responseText.setPosition(50, padding);
        // Both signs share responseText's Y. The horizontal spacing uses plus's width for both:
        // plus sits four widths from the right edge and minus seven.
        plus.setPosition(camera.getWidth()-(4*plus.getWidth()), responseText.getY());
        minus.setScale(2);
        minus.setPosition(camera.getWidth()-(7*plus.getWidth()), responseText.getY());
        
        attachChild(responseText);
        registerTouchArea(plus);
        attachChild(plus);
        registerTouchArea(minus);
        attachChild(minus);
        // Centered horizontally, half the padding (10/2 = 5 in integer division) below the
        // response time text.
        infos[0].setPosition(camera.getWidth()/2 - infos[0].getWidth()/2, responseText.getY()+responseText.getHeight() + padding/2);
        
        /*reset zoom*/
        resetZoom = new Text(0,0, ResourcesManager.getInstance().font, activity.getApplicationContext().getString(R.string.resetZoom) + ": " + (ResourcesManager.getInstance().resetZoom? activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal)), vbom){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	            switch(pSceneTouchEvent.getAction())
	            {
	            
	                // This toggle fires on ACTION_DOWN, while the other controls act on ACTION_UP;
	                // each press flips the flag once and rebuilds the label.
	                case TouchEvent.ACTION_DOWN:
	                	ResourcesManager.getInstance().resetZoom = !ResourcesManager.getInstance().resetZoom;
	    				resetZoom.setText(activity.getApplicationContext().getString(R.string.resetZoom) + ": " + (ResourcesManager.getInstance().resetZoom? activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal)));
	                    break;
	                case TouchEvent.ACTION_UP:
	
	                    break;
	            }
	            return true;
	        }
		};
		// Centered on the camera and placed one padding below the first info icon.
		resetZoom.setPosition(camera.getCenterX()-resetZoom.getWidth()/2, infos[0].getY()+infos[0].getHeight() + padding);
        registerTouchArea(resetZoom);
        attachChild(resetZoom);
        
        // All three info icons are centered using infos[0]'s width, which matches because every
        // icon uses the same resourcesManager.info texture.
        infos[1].setPosition(camera.getWidth()/2 - infos[0].getWidth()/2, resetZoom.getY()+resetZoom.getHeight() + padding/2);
        
        /*mode retro*/
        retroPieces = new Text(0,0, ResourcesManager.getInstance().font, activity.getApplicationContext().getString(R.string.retro) + ": " + (ResourcesManager.getInstance().retro? activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal)), vbom){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	            switch(pSceneTouchEvent.getAction())
	            {
	            
	                case TouchEvent.ACTION_DOWN:

	                    break;
	                case TouchEvent.ACTION_UP:
	                	// Flips the retro flag on release and rebuilds the label with the
	                	// localized true or false text.
	                	ResourcesManager.getInstance().retro = !ResourcesManager.getInstance().retro;
	    				retroPieces.setText(activity.getApplicationContext().getString(R.string.retro) + ": " + (ResourcesManager.getInstance().retro? activity.getApplicationContext().getString(R.string.tru): activity.getApplicationContext().getString(R.string.fal)));
	                    break;
	            }
	            return true;
	        }
		};
		retroPieces.setPosition(camera.getCenterX()-retroPieces.getWidth()/2, infos[1].getY()+infos[1].getHeight() + padding);
        registerTouchArea(retroPieces);
        attachChild(retroPieces);
        
        
        infos[2].setPosition(camera.getWidth()/2 - infos[0].getWidth()/2, retroPieces.getY()+retroPieces.getHeight() + padding/2);
        
        background = new Text(0,0, ResourcesManager.getInstance().font, activity.getApplicationContext().getString(R.string.background), vbom){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	            switch(pSceneTouchEvent.getAction())
	            {
	            
	                case TouchEvent.ACTION_DOWN:

	                    break;
	                case TouchEvent.ACTION_UP:
	                	
	                	// Flips the flag and swaps the visible sprite in step with it. For
	                	// example, show 1 hides backgrounds[1], becomes (1+1)%2 = 0, and shows
	                	// backgrounds[0].
	                	ResourcesManager.getInstance().defaultBackground = !ResourcesManager.getInstance().defaultBackground;
	                	backgrounds[show].setVisible(false);
	                	show = (show+1)%2;
	                	backgrounds[show].setVisible(true);
	                	
	                    break;
	            }
	            return true;
	        }
		};
        background.setPosition(camera.getCenterX()-background.getWidth()/2, infos[2].getY()+infos[2].getHeight() + padding);
        registerTouchArea(background);
        attachChild(background);
        
    }
    
    private void createBackground()
    {
    	// Both backgrounds are scaled by 1.5 and attached before any controls so they render
    	// behind them.
    	backgrounds = new Sprite[2];
    	backgrounds[0] = new Sprite(0,0, ResourcesManager.getInstance().background, vbom);
    	backgrounds[0].setScale(1.5f);
    	
    	backgrounds[1] = new Sprite(0,0, ResourcesManager.getInstance().background2, vbom);
    	backgrounds[1].setScale(1.5f);
    	
    	attachChild(backgrounds[0]);
    	attachChild(backgrounds[1]);
    	
    	if(ResourcesManager.getInstance().defaultBackground){
    		show = 0;
    	}
    	else{
    		show = 1;
    	}
    	// Hides the sprite not selected: show 0 hides index (1+0)%2 = 1, and show 1 hides index
    	// (1+1)%2 = 0.
    	backgrounds[(1+show)%2].setVisible(false);
    	
    	
    }
    
    @Override
    public void createScene()
    {
        // Order matters: the controls read backgrounds and show, and must be attached after the
        // backgrounds to draw on top.
        createBackground();
        createoptionsChildScene();
        setOnSceneTouchListener(this);
    }
    
    @Override
    public void onBackKeyPressed()
    {
    	// The first back press closes an open info child scene and drops its reference; only a
    	// press with no child scene returns to the menu.
    	if(getChildScene() != null){
    		clearChildScene();
    		infoScene = null;
    	}
    	else{
    		SceneManager.getInstance().loadMenuScene(engine);
    	}
    }
    
    @Override
    public SceneManager.SceneType getSceneType()
    {
        return SceneManager.SceneType.SCENE_GAME_TYPE;
    }
    
    @Override
    public void disposeScene()
    {
    	// Each text control is unregistered, detached and disposed in turn, and the scene itself
    	// is disposed last.
    	unregisterTouchArea(back);
    	detachChild(back);
    	back.detachSelf();
    	back.dispose();
    	
    	unregisterTouchArea(save);
    	detachChild(save);
    	save.detachSelf();
    	save.dispose();
    	
    	unregisterTouchArea(plus);
    	detachChild(plus);
    	plus.detachSelf();
    	plus.dispose();
    	
    	unregisterTouchArea(minus);
    	detachChild(minus);
    	minus.detachSelf();
    	minus.dispose();

    	unregisterTouchArea(responseText);
    	detachChild(responseText);
    	responseText.detachSelf();
    	responseText.dispose();
    	
    	unregisterTouchArea(retroPieces);
    	detachChild(retroPieces);
    	retroPieces.detachSelf();
    	retroPieces.dispose();
    	
    	unregisterTouchArea(resetZoom);
    	detachChild(resetZoom);
    	resetZoom.detachSelf();
    	resetZoom.dispose();
    	
    	unregisterTouchArea(background);
    	detachChild(background);
    	background.detachSelf();
    	background.dispose();
    	
    	// The background teardown is wrapped so that an exception here is only printed and the
    	// info icons and the scene are still disposed.
    	try{
    		detachChild(backgrounds[0]);
	    	backgrounds[0].detachSelf();
	    	backgrounds[0].dispose();
	    	
	    	detachChild(backgrounds[1]);
	    	backgrounds[1].detachSelf();
	    	backgrounds[1].dispose();
    	}
    	catch(Exception e){
    		System.out.println("in options detach couldnt detach backgrounds");
    	}
    	
    	// The info icons were registered as touch areas, so they are unregistered before disposal.
    	for(int i = 0;i<3;i++){
    		unregisterTouchArea(infos[i]);
    		infos[i].detachSelf();
    		infos[i].dispose();
    	}
    	
    	
    	detachSelf();
    	dispose();
    }
    

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Hit-tests each info icon against the touch position in scene coordinates. A hit builds a
		// new InfoScene with that row's title and text and shows it as the child scene. Returning
		// false leaves the event unconsumed.
		for(int i = 0;i<3;i++){
			if(infos[i].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				switch(i){
				case 0:
					infoScene = new InfoScene();
					// Hands over whichever background sprite is currently visible, chosen by show.
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.infoTimeTitle), activity.getApplicationContext().getString(R.string.infoTime),  (show==0)?backgrounds[0]:backgrounds[1]);
					setChildScene(infoScene);
					break;
				case 1:
					infoScene = new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.infoRemoveTitle), activity.getApplicationContext().getString(R.string.infoRemove),  (show==0)?backgrounds[0]:backgrounds[1]);
					setChildScene(infoScene);
					break;
				case 2:
					infoScene = new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.infoRetroTitle), activity.getApplicationContext().getString(R.string.infoRetro), (show==0)?backgrounds[0]:backgrounds[1]);
					setChildScene(infoScene);
					break;
				}
			}
		}
		
		return false;
	}
}
