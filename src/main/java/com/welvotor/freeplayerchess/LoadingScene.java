/*
 * Fills the screen with a white background and a centred, localized loading label followed by
 * "..."; the back key is ignored, and disposeScene detaches and disposes the label before the
 * scene itself.
 */
package com.welvotor.freeplayerchess;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;

public class LoadingScene extends BaseScene {

	
	Text t;
	
	@Override
	public void createScene() {
		// Background takes RGB in the 0 to 1 range, so 1,1,1 is white.
		setBackground(new Background(1,1,1));
		t=new Text(0,0,resourcesManager.font,activity.getApplicationContext().getString(R.string.loading)+"...",vbom);
		t.setPosition(camera.getCenterX()-t.getWidth()/2,camera.getCenterY()-t.getHeight()/2);
		attachChild(t);
		
	}

	
	@Override
	public void onBackKeyPressed() {
		
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() {
		t.detachSelf();
		t.dispose();
		this.detachSelf();	
		this.dispose();
	}

}
