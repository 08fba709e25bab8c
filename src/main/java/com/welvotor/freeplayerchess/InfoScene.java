/*
 * Shows a scrollable help page over a parent scene. MakeScene builds it, not the empty
 * createScene. It stores the parent, wires touch handling, and adds a copy of a given background
 * sprite, a centred title and paragraphs cut from one string at each '!'. Touches feed a
 * SurfaceScrollDetector whose onScroll shifts only the text vertically, within bounds fixed at
 * layout time. A release without a drag goes to touch.
 */
package com.welvotor.freeplayerchess;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.util.GLState;

public class InfoScene extends BaseScene implements ScrollDetector.IScrollDetectorListener,IOnSceneTouchListener {
	protected static int gameTypes=4;
	protected static int padding=50;
	private SurfaceScrollDetector mScrollDetector;
	/**
	 * Vertical scroll state: mCurrentY is the total shift applied to the text so far, and onScroll
	 * only accepts steps that keep it between mMinY and mMaxY, where mMaxY is 0, the layout as
	 * first built.
	 */
	private float mMinY;
	private float mMaxY;
	private float mCurrentY=0;
	private Text TITLE;
	private Sprite exit;
	private ArrayList<Text> text;
	private boolean isMoving=false;
	private Sprite background;
	private float startTouchx;
	private float startTouchy;
	Scene father;
	private String textString;
	private ArrayList<String> totStrings;

	private void createlayoutChildScene(String title, String t) {
		

		// Releasing on exit removes this page from its parent through clearChildScene, so father
		// must be set before exit can be tapped.
		exit=new Sprite(0,0,resourcesManager.exit, vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					father.clearChildScene();
					break;
				}
				return true;
			}
		};
		registerTouchArea(exit);
		attachChild(exit);
		// Centres exit in a padding-wide strip at the right edge: a camera 800 wide and an exit 30
		// wide give x = 800-30-(50-30)/2 = 760, and y = 50/2 = 25.
		exit.setPosition(camera.getWidth()-exit.getWidth()-(padding-exit.getWidth())/2, padding/2);
		
		textString=t;
		// makeText fills totStrings, which the paragraph loop below reads, so it has to run first.
		makeText();
		text=new ArrayList<Text>();
		text.add(new Text(0,0,resourcesManager.font,title,vbom));
		text.get(0).setPosition(camera.getCenterX()-text.get(0).getWidth()/2, padding);
		attachChild(text.get(0));
		
		float lasty=text.get(0).getY()+text.get(0).getHeight();
		for(int i=0; i<totStrings.size(); i++) {
			// Each paragraph starts one padding below the bottom of the entity before it and wraps
			// by word to the camera width minus a padding on each side; lasty then moves to its
			// new bottom.
			Text te=new Text(padding, lasty+padding,resourcesManager.smallFont,totStrings.get(i),vbom);
			te.setAutoWrap(AutoWrap.WORDS);
			te.setAutoWrapWidth(camera.getWidth() - padding*2);
			attachChild(te);
			text.add(te);
			lasty=te.getY()+te.getHeight();
		}
		
		
		mMaxY=0;
		float y=text.get(text.size()-1).getY();
		// mMinY is minus how far the last paragraph plus a bottom padding reaches past the screen:
		// ending at 1200 on a 480-high camera gives -(1200+50-480) = -770. When all text fits,
		// mMinY comes out positive, above mMaxY, and onScroll turns down every step.
		mMinY=(text.get(text.size()-1).getHeight()+y+padding-camera.getHeight())*-1;
	}

	/**
	 * Splits textString at every '!' and drops the separators: "A!B!C" gives A, B, C; a trailing
	 * '!' adds an empty last entry; text with no '!' gives one entry.
	 */
	private void makeText() {
		String tempText=textString;
		int posSeperate=tempText.indexOf("!");
		totStrings=new ArrayList<String>();
		while(-1!=posSeperate) {
			totStrings.add(tempText.substring(0, posSeperate));
			tempText=tempText.substring(posSeperate+1);
			posSeperate=tempText.indexOf("!");
		}
		totStrings.add(tempText.substring(posSeperate+1));
	}
	
	/**
	 * Copies the given sprite's texture region into a new sprite scaled 1.5 with dithering on each
	 * draw; MakeScene attaches it before the text and exit, so they draw over it.
	 */
	private void createBackground(Sprite s) {
		background= new Sprite(0,0,s.getTextureRegion(),vbom ){
			@Override protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(background);
		background.setScale(1.5f);
	}
	
	
	public void MakeScene(Scene fa, String title, String text, Sprite r) {
		father=fa;
		mScrollDetector = new SurfaceScrollDetector(this);
		setOnSceneTouchListener(this);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		createBackground(r);
		createlayoutChildScene(title, text);
	}

	
	@Override
	public void onBackKeyPressed() {}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME_TYPE;
	}

	@Override
	public void disposeScene() {
		for(int i=0; i<text.size(); i++) {
			text.get(i).detachSelf();
			text.get(i).dispose();
		}
		unregisterTouchArea(exit);
		exit.detachSelf();
		exit.dispose();
		if(TITLE != null) {
			unregisterTouchArea(TITLE);
			TITLE.detachSelf();
			TITLE.dispose();
		}
		unregisterTouchArea(background);
		background.detachSelf();
		background.dispose();
		this.detachSelf();	
		this.dispose();
	}



	@Override
	public void createScene() {
	}

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		// A step that would take mCurrentY outside mMinY..mMaxY is dropped whole, not clamped: at
		// -760 with mMinY -770, a step of -15 is ignored.
		if(mCurrentY+pDistanceY<mMinY||mCurrentY+pDistanceY>mMaxY)
			return;
		for(int i=0; i<text.size(); i++)
			text.get(i).setY(text.get(i).getY()+pDistanceY);
		mCurrentY+=pDistanceY;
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
			// A touch counts as a drag once it is more than 6 units in straight-line distance from
			// where it went down; only a release without that goes to touch as a tap.
			if(Math.sqrt(Math.pow(pSceneTouchEvent.getX()-startTouchx,2.)+Math.pow(pSceneTouchEvent.getY()-startTouchy,2.))>6)
				isMoving=true;
		} else if (pSceneTouchEvent.isActionUp()) {
			if(!isMoving) {
				touch(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
			} 
		}
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		return true;
	}

	private void touch(float x, float y) {
		
	}
}
