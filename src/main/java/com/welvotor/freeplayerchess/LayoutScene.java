/*
 * Presents the board-layout picker: five half-scale thumbnails in a row, each with an info icon
 * under it, plus a title and a back button. Horizontal drags reach a SurfaceScrollDetector whose
 * onScroll slides thumbnails and icons together between fixed bounds; a release that moved no more
 * than 6 units becomes a tap. A tapped thumbnail writes its board setup into resourcesManager and
 * asks SceneManager for the next scene, while a tapped icon opens an InfoScene as child scene,
 * which the back key closes before it returns to the menu.
 */
package com.welvotor.freeplayerchess;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.util.GLState;

public class LayoutScene extends BaseScene implements ScrollDetector.IScrollDetectorListener,IOnSceneTouchListener {
	/**
	 * Sizes layouts and infos; the code below fills indices 0 to 4 one by one, so the arrays need
	 * five slots.
	 */
	protected static int gameTypes=5;
	protected static int padding=50;
	private SurfaceScrollDetector mScrollDetector;
	/**
	 * Horizontal scroll state: mCurrentX is the total shift applied to thumbnails and icons, kept
	 * by onScroll between mMinX and mMaxX, which is 0 for the layout as built.
	 */
	private float mMinX;
	private float mMaxX;
	private float mCurrentX=0;
	private Sprite[] layouts;
	private Sprite[] infos;
	private Text text;
	private boolean isMoving=false;
	private Sprite background;
	private float startTouchx;
	private float startTouchy;
	private Text back;
	private InfoScene infoScene;
	
	private void createlayoutChildScene() {
		

		text=new Text(0,0,resourcesManager.font,activity.getApplicationContext().getString(R.string.layouttext),vbom);
		text.setPosition(camera.getCenterX()-text.getWidth()/2, 0);
		attachChild(text);
		
		// Icons are created here but positioned only after their thumbnails, since each is placed
		// from its thumbnail's coordinates.
		infos=new Sprite[gameTypes];
		infos[0]=new Sprite(0,0,resourcesManager.info, vbom);
		registerTouchArea(infos[0]);
		attachChild(infos[0]);
		
		infos[1]=new Sprite(0,0,resourcesManager.info, vbom);
		registerTouchArea(infos[1]);
		attachChild(infos[1]);
		infos[2]=new Sprite(0,0,resourcesManager.info, vbom);
		registerTouchArea(infos[2]);
		attachChild(infos[2]);
		infos[3]=new Sprite(0,0,resourcesManager.info, vbom);
		registerTouchArea(infos[3]);
		attachChild(infos[3]);
		infos[4]=new Sprite(0,0,resourcesManager.info, vbom);
		registerTouchArea(infos[4]);
		attachChild(infos[4]);
		
		
		layouts=new Sprite[gameTypes];
		layouts[0]=new Sprite(0,0,resourcesManager.layout00, vbom);
		layouts[0].setScale(0.5f);
		registerTouchArea(layouts[0]);
		attachChild(layouts[0]);
		// With the 0.5 scale applied about the sprite's centre, getWidth() still gives the
		// unscaled width and each side shrinks by a quarter of it, so x = padding - width/4 puts
		// the visible left edge at padding; y centres it vertically.
		layouts[0].setPosition(padding-layouts[0].getWidth()/4, camera.getCenterY()-layouts[0].getHeight()/2);
		// The icon is centred under the thumbnail and starts padding/6 (8, by integer division)
		// below its visible bottom, which after the half scale sits at y + 3*height/4.
		infos[0].setPosition(layouts[0].getX()+layouts[0].getWidth()/2-infos[0].getWidth()/2, layouts[0].getY()+3*layouts[0].getHeight()/4+padding/6);
		
		
		
		layouts[1]=new Sprite(0,0,resourcesManager.layout10, vbom);
		layouts[1].setScale(0.5f);
		registerTouchArea(layouts[1]);
		attachChild(layouts[1]);
		// Each thumbnail starts half an unscaled width plus padding after the previous one,
		// leaving a padding gap between visible images: for widths of 400, x goes -50, 200, 450,
		// visible from 50 to 250, then 300 to 500.
		layouts[1].setPosition(layouts[0].getX()+layouts[0].getWidth()/2+padding, camera.getCenterY()-layouts[1].getHeight()/2);
		// All icons use resourcesManager.info, so infos[0]'s width centres each of them; later
		// icons copy an earlier icon's y.
		infos[1].setPosition(layouts[1].getX()+layouts[1].getWidth()/2-infos[0].getWidth()/2, infos[0].getY());

		layouts[2]=new Sprite(0,0,resourcesManager.layout01, vbom);
		layouts[2].setScale(0.5f);
		registerTouchArea(layouts[2]);
		attachChild(layouts[2]);
		layouts[2].setPosition(layouts[1].getX()+layouts[1].getWidth()/2+padding, camera.getCenterY()-layouts[2].getHeight()/2);
		infos[2].setPosition(layouts[2].getX()+layouts[2].getWidth()/2-infos[0].getWidth()/2, infos[1].getY());

		layouts[3]=new Sprite(0,0,resourcesManager.layout11, vbom);
		layouts[3].setScale(0.5f);
		registerTouchArea(layouts[3]);
		attachChild(layouts[3]);
		layouts[3].setPosition(layouts[2].getX()+layouts[2].getWidth()/2+padding, camera.getCenterY()-layouts[3].getHeight()/2);
		infos[3].setPosition(layouts[3].getX()+layouts[3].getWidth()/2-infos[0].getWidth()/2, infos[1].getY());
		

		layouts[4]=new Sprite(0,0,resourcesManager.layout2, vbom);
		layouts[4].setScale(0.5f);
		registerTouchArea(layouts[4]);
		attachChild(layouts[4]);
		layouts[4].setPosition(layouts[3].getX()+layouts[3].getWidth()/2+padding, camera.getCenterY()-layouts[4].getHeight()/2);
		infos[4].setPosition(layouts[4].getX()+layouts[4].getWidth()/2-infos[0].getWidth()/2, infos[1].getY());
		
		
		mMaxX=0;
		// mMinX is minus how far the last thumbnail's unscaled right edge plus padding reaches
		// past the screen: for widths of 400 on an 800-wide camera, x4 is 950 and mMinX is
		// -(950+400+50-800) = -600.
		mMinX=layouts[gameTypes-1].getX()+layouts[gameTypes-1].getWidth()+padding-camera.getWidth();
		mMinX*=-1;
		
		
		back=new Text(0, 0,resourcesManager.font, activity.getApplicationContext().getString(R.string.back), vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					SceneManager.getInstance().loadMenuScene(engine);
					break;
				}
				return true;
			}
		};
		back.setPosition(50, camera.getYMax()-back.getHeight());
		registerTouchArea(back);
		attachChild(back);
	}

	private void createBackground() {
		// The background texture follows resourcesManager.defaultBackground; it is scaled 1.5 and
		// dithered on each draw.
		background= new Sprite(0,0,resourcesManager.defaultBackground?resourcesManager.background:resourcesManager.background2,vbom ){
			@Override protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(background);
		background.setScale(1.5f);
	}

	@Override
	public void createScene() {

		// onSceneTouchEvent calls the scroll detector on every event, so it is created before the
		// listener is set; the background is attached before the layout so it draws underneath.
		mScrollDetector = new SurfaceScrollDetector(this);
		this.setOnSceneTouchListener(this);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		createBackground();
		createlayoutChildScene();
	}

	
	@Override
	public void onBackKeyPressed() {
		// The back key first closes an open info page and only leaves for the menu when none is
		// shown.
		if(this.getChildScene() != null) {
			this.clearChildScene();
			infoScene=null;
		} else {
			SceneManager.getInstance().loadMenuScene(engine);
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME_TYPE;
	}

	@Override
	public void disposeScene() {
		// Each entity is unregistered, detached and disposed only if not already disposed; infos
		// shares the loop because both arrays hold gameTypes entries.
		for(int i=0; i<layouts.length; i++) {
			if(!layouts[i].isDisposed()) {
				unregisterTouchArea(layouts[i]);
				layouts[i].detachSelf();
				layouts[i].dispose();
			}
			if(!infos[i].isDisposed()) {
				unregisterTouchArea(infos[i]);
				infos[i].detachSelf();
				infos[i].dispose();
			}
		}
		if(!back.isDisposed()) {
			unregisterTouchArea(back);
			back.detachSelf();
			back.dispose();
		}
		if(!text.isDisposed()) {
			unregisterTouchArea(text);
			text.detachSelf();
			text.dispose();
		}
		if(!background.isDisposed()) {
			unregisterTouchArea(background);
			background.detachSelf();
			background.dispose();
		}
		this.detachSelf();	
		this.dispose();
	}



	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		// A step leaving mMinX..mMaxX is dropped whole, not clamped; only thumbnails and icons
		// move, so title, back and background stay fixed.
		if(mCurrentX+pDistanceX<mMinX||mCurrentX+pDistanceX>mMaxX)
			return;
		for(int i=0; i<layouts.length; i++) {
			layouts[i].setX(layouts[i].getX()+pDistanceX);
			infos[i].setX(infos[i].getX()+pDistanceX);
		}
		mCurrentX+=pDistanceX;
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) { }

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			startTouchx=pSceneTouchEvent.getX();
			startTouchy=pSceneTouchEvent.getY();
			isMoving=false;
			//enable the scrolldetector
			mScrollDetector.setEnabled(true);
		} else if (pSceneTouchEvent.isActionMove()) {
			// Moving more than 6 units in straight-line distance from the down point marks a drag,
			// so its release is not handled as a tap.
			if(Math.sqrt(Math.pow(pSceneTouchEvent.getX()-startTouchx,2.)+Math.pow(pSceneTouchEvent.getY()-startTouchy,2.))>6)
				isMoving=true;
		} else if (pSceneTouchEvent.isActionUp()) {
			if(!isMoving) {
				touch(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
			} 
		}
		// Every event is also fed to the scroll detector, and returning true consumes it.
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		return true;
	}

	/**
	 * Handles a tap in scene coordinates by testing each thumbnail and, when the thumbnail misses,
	 * its info icon.
	 */
	private void touch(float x, float y) {

		for(int i=0; i<layouts.length; i++) {
			if(layouts[i].contains(x, y)) {
				switch(i) {
				case 0:
					//default
					resourcesManager.load=false;
					resourcesManager.layout=0;
					resourcesManager.playerNum=4;
					resourcesManager.smallerBoard=false;
					SceneManager.getInstance().loadTeamScene(engine);
					break;
				case 1:
					//layout 1
					resourcesManager.load=false;
					resourcesManager.layout=1;
					resourcesManager.playerNum=4;
					resourcesManager.smallerBoard=false;
					SceneManager.getInstance().loadTeamScene(engine);
					break;
				case 2:
					//default smaller board, layout0
					resourcesManager.load=false;
					resourcesManager.playerNum=4;
					resourcesManager.layout=0;
					resourcesManager.smallerBoard=true;
					SceneManager.getInstance().loadTeamScene(engine);
					break;
				case 3:
					//default smaller board, layout1
					resourcesManager.load=false;
					resourcesManager.smallerBoard=true;
					resourcesManager.playerNum=4;
					resourcesManager.layout=1;
					SceneManager.getInstance().loadTeamScene(engine);
					break;
				case 4:
					//2 player version
					resourcesManager.load=false;
					// The two-player choice fixes teams 0 and 1 without team play on layout 2;
					// online games also reset flags and go to the difficulty scene, others to the
					// game type scene.
					resourcesManager.playerNum=2;
					resourcesManager.team=new int[]{0,1};
					resourcesManager.teamPlay=false;
					resourcesManager.layout=2;
					resourcesManager.smallerBoard=false;
					if(resourcesManager.online) {
						resourcesManager.flags=new int[]{0,0};
						SceneManager.getInstance().loadDifficultyScene(engine);
					}
					else
						SceneManager.getInstance().loadGameTypeScene(engine);
					break;
				}
			} else if (infos[i].contains(x, y)) {
				switch(i) {
				case 0:
					// Opens the matching help page over this scene, passing this as parent so the
					// page's exit can close it, and the background sprite whose texture the page
					// reuses.
					infoScene=new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.info40Title), activity.getApplicationContext().getString(R.string.info40Text), background);
					setChildScene(infoScene);
					break;
				case 1:
					infoScene=new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.info41Title),activity.getApplicationContext().getString(R.string.info41Text), background);
					setChildScene(infoScene);
					break;
				case 2:
					infoScene=new InfoScene();
					// The smaller-board thumbnails reuse the info texts of layouts 0 and 1.
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.info40Title), activity.getApplicationContext().getString(R.string.info40Text), background);
					setChildScene(infoScene);
					break;
				case 3:
					infoScene=new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.info41Title),activity.getApplicationContext().getString(R.string.info41Text),background);
					setChildScene(infoScene);
					break;
				case 4:
					//2 player version
					infoScene=new InfoScene();
					infoScene.MakeScene(this, activity.getApplicationContext().getString(R.string.info2PlayerTitle), activity.getApplicationContext().getString(R.string.info2Player), background);
					setChildScene(infoScene);
					break;
				}
			}
		}
	}

}
