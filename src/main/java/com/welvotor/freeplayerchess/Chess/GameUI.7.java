package com.welvotor.freeplayerchess.Chess;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.InfoGameScene;
import com.welvotor.freeplayerchess.R;
import com.welvotor.freeplayerchess.ResourcesManager;
import com.welvotor.freeplayerchess.SceneManager;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;

public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener {

	private float defaultZoom;

	//GUI
	Text[] pointsText;
	Text[] pointsVal;
	Text winner, ok, go, goBack, saveExit, quitGame, cont, ex, gameInfo;
	private AlertDialog mAlertDialog;
		//Board
	private Board board;
	static Tile[][] tiles;
	private int[] flags;
	Sprite background;
	Piece p;
	private Move[] lastmoves;
	private Sprite[][] selectedTile;

	//Checkmate or custom end variables
	private boolean endofgame = false;
	private boolean playerdied = false;
	private boolean paused = false;
	private boolean menupaused = false;
	private boolean exit = false;
	private String message = "";
	protected int turn;
	private int myPlayer;



	private void setPointsText(){
		pointsText = new Text[resourcesManager.playerNum];
		pointsVal = new Text[resourcesManager.playerNum];
		int num = 0;
		for(int i = 0;i<resourcesManager.playerNum;i++){
			// Rotates seat indices so the local player lands at position 0, e.g. 4 players,
			// myPlayer 2, i 1 gives (4+1-2)%4 = 3. Adding playerNum first keeps the result
			// non-negative, since Java's % can return a negative value.
			int p = (resourcesManager.playerNum+i-myPlayer)%resourcesManager.playerNum;
			// In AndEngine the initial string sets the text's character capacity, so these 20
			// spaces cap how long a later name or label can be.
			pointsText[i] = new Text(0, 0, resourcesManager.font, "                    ", vbom);
			// Online names are taken in list order, and only while the list still has an entry.
			// Any remaining seats fall back to the numbered player or computer labels.
			if(resourcesManager.online && (resourcesManager.onlineHelper != null && resourcesManager.onlineHelper.getPlayerNames().size()>num)){
				pointsText[i].setText(resourcesManager.onlineHelper.getPlayerNames().get(num));
				num++;
			}
			else{
				pointsText[i].setText(activity.getApplicationContext().getString(R.string.player) + " " + (i + 1) + " " + (resourcesManager.teamPlay?activity.getApplicationContext().getString(R.string.team) + ":" + (resourcesManager.team[i]+1):""));
				if(resourcesManager.flags[i]==1)
					pointsText[i].setText(activity.getApplicationContext().getString(R.string.computer) + " " + (i + 1) + " " + (resourcesManager.teamPlay?activity.getApplicationContext().getString(R.string.team) + ":" + (resourcesManager.team[i]+1):""));
				else
					pointsText[i].setText(activity.getApplicationContext().getString(R.string.player) + " " + (i + 1) + " " + (resourcesManager.teamPlay?activity.getApplicationContext().getString(R.string.team) + ":" + (resourcesManager.team[i]+1):""));
			}
			pointsText[i].setScale(.5f);
			attachChild(pointsText[i]);
			String s = ""+board.players[i].points;
			// Score values exist only in 4-player games, so pointsVal holds nulls in any other
			// mode.
			if(resourcesManager.playerNum == 4){
				// Eight spaces reserve room for up to eight digits of points.
				pointsVal[i] = new Text(0, 0, resourcesManager.font, "        ", vbom);
				pointsVal[i].setScale(.5f);
				pointsVal[i].setText(s);
				attachChild(pointsVal[i]);
			}
			setPointsPosition(p,i);
		}
		if(resourcesManager.playerNum == 4){
			updatePoints();
		}
	}
	
	/**
	 * Precondition: a 4-player game. The loop is fixed at 4 and reads pointsVal[0..3], which
	 * setPointsText fills only when playerNum is 4.
	 */
	public void updatePoints(){
		for(int i = 0;i<4;i++){
			int p = (resourcesManager.playerNum+i-myPlayer)%resourcesManager.playerNum;
			String s;
			// Layout 0 puts the scores in two fixed columns at x 50 and x 745 of the 800-wide
			// view. Layout 1 centres each score on its label. Any other layout value changes
			// nothing.
			if(resourcesManager.layout==0){
				switch(p){
				case 0:
					s = ""+board.players[0].points;
					pointsVal[0].setText(s);
					pointsVal[i].setPosition(50-pointsVal[i].getWidth()/2,pointsText[i].getY()+pointsVal[i].getHeight()*0.5f);
					break;
				case 1:
					s = ""+board.players[1].points;
					pointsVal[1].setText(s);
					pointsVal[i].setPosition(50-pointsVal[i].getWidth()/2,pointsText[i].getY()-pointsVal[i].getHeight()*0.5f);
					break;
				case 2:
					s = ""+board.players[2].points;
					pointsVal[2].setText(s);
					pointsVal[i].setPosition(745-pointsVal[i].getWidth()/2,pointsText[i].getY()-pointsVal[i].getHeight()*0.5f);
					break;
				case 3:
					s = ""+board.players[3].points;
					pointsVal[3].setText(s);
					pointsVal[i].setPosition(745-pointsVal[i].getWidth()/2,pointsText[i].getY()+pointsVal[i].getHeight()*0.5f);
					break;
				default:
					break;
				}
			}
			else if(resourcesManager.layout==1){
				switch(p){
				case 0:
					s = ""+board.players[0].points;
					pointsVal[0].setText(s);
					pointsVal[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-pointsVal[i].getWidth()/2,pointsText[i].getY()-pointsVal[i].getHeight()*0.5f);
					break;
				case 1:
					s = ""+board.players[1].points;
					pointsVal[1].setText(s);
					pointsVal[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-pointsVal[i].getWidth()/2,pointsText[i].getY()+pointsVal[i].getHeight()*0.5f);
					break;
				case 2:
					s = ""+board.players[2].points;
					pointsVal[2].setText(s);
					pointsVal[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-pointsVal[i].getWidth()/2,pointsText[i].getY()+pointsVal[i].getHeight()*0.5f);
					break;
				case 3:
					s = ""+board.players[3].points;
					pointsVal[3].setText(s);
					pointsVal[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-pointsVal[i].getWidth()/2,pointsText[i].getY()-pointsVal[i].getHeight()*0.5f);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * A scale of 0 leaves the texts at their default scale. Online games get quitGame and offline
	 * games get saveExit, and exactly one of the two is built.
	 */
	private void loadBack(float scale){
		if(!resourcesManager.online){
			saveExit = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.saveExit), vbom) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only ACTION_UP triggers the action. Returning true consumes every touch
					// phase so it does not pass through to the board.
					switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						saveOffline();
						unsetBack();
						// Zoom and bounds go back to the 800x480 default before exit is flagged,
						// so leaving does not carry the game's pan or zoom along.
						camera.setZoomFactor(defaultZoom);
						camera.setBounds(0, 0, 800, 480);
						exit = true;
						break;
					}
					return true;
				}
			};
			if(scale!=0){
				saveExit.setScale(scale);
			}
		}
		else{
			quitGame = new Text(0,0, resourcesManager.font, activity.getApplicationContext().getString(R.string.quitGame),vbom){
				@Override 
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						makeSureQuit();
						break;
					}
					return true;
				}
			};
			if(scale!=0){
				quitGame.setScale(scale);
			}
		}
		cont = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.cont), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					unsetBack();
					menupaused = false;
					paused = false;
					break;
				}
				return true;
			}
		};
		if(scale!=0){
			cont.setScale(scale);
		}
		gameInfo = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.GameInfo), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					InfoGameScene sc = new InfoGameScene();
					sc.MakeScene(SceneManager.getInstance().getGameScene(), background);
					setChildScene(sc);
					break;
				}
				return true;
			}
		};
		if(scale!=0){
			gameInfo.setScale(scale);
		}
		ex = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.exit), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					unsetBack();
					camera.setZoomFactor(defaultZoom);
					camera.setBounds(0, 0, 800, 480);
					exit = true;
					break;
				}
				return true;
			}
		};
		if(scale!=0){
			ex.setScale(scale);
		}

		// The menu is stacked around the camera centre with 30-pixel gaps, and ex is placed
		// relative to whichever save or quit entry exists.
		gameInfo.setPosition(camera.getCenterX()-gameInfo.getWidth()/2,camera.getCenterY()-gameInfo.getHeight()-15);
		cont.setPosition(camera.getCenterX()-cont.getWidth()/2,gameInfo.getY()-cont.getHeight()-30);
		if(!resourcesManager.online){
			saveExit.setPosition(camera.getCenterX()-saveExit.getWidth()/2,camera.getCenterY()+15);
			ex.setPosition(camera.getCenterX()-ex.getWidth()/2,saveExit.getY()+ex.getHeight()+30);
		}
		else{
			quitGame.setPosition(camera.getCenterX()-quitGame.getWidth()/2,camera.getCenterY()+15);
			ex.setPosition(camera.getCenterX()-ex.getWidth()/2,quitGame.getY()+ex.getHeight()+30);
		}
	}
	
	private void makeSureQuit(){
		// AlertDialog has to be built and shown on the Android UI thread, not on AndEngine's
		// update thread where touch callbacks run.
		ResourcesManager.getInstance().game.runOnUiThread(new Runnable() {
		      @Override
		      public void run() {
		    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(resourcesManager.game);
		 
				// set title
				alertDialogBuilder.setTitle(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.quitTitle)).setMessage(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.quitText));
		 
				// Not cancelable, so the dialog closes only through OK or Cancel.
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							camera.setZoomFactor(defaultZoom);
							camera.setBounds(0, 0, 800, 480);
							// Tells the helper whether the local player is leaving during their
							// own turn.
							if(turn==myPlayer)
								resourcesManager.onlineHelper.onLeaveClicked(true,turn,resourcesManager.flags);
							else
								resourcesManager.onlineHelper.onLeaveClicked(false,turn,resourcesManager.flags);
							exit = true;
						}
					  })
					.setNegativeButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.cancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
						}
					});
		 
					// create alert dialog
					mAlertDialog = alertDialogBuilder.create();
		 
					// show it
					mAlertDialog.show();
		      }
		    });
	}

	/**
	 * Must be called under the same online setting as loadBack, because only the button built for
	 * that mode is removed.
	 */
	private void unsetBack(){
		unregisterTouchArea(ex);
		detachChild(ex);
		unregisterTouchArea(cont);
		detachChild(cont);
		unregisterTouchArea(gameInfo);
		detachChild(gameInfo);
		if(!resourcesManager.online){
			unregisterTouchArea(saveExit);
			detachChild(saveExit);	
		}
		else{
			unregisterTouchArea(quitGame);
			detachChild(quitGame);	
		}
	}

	/**
	 * go is attached only by setLose, so after setWin it is not a child. Errors while detaching
	 * are printed and ignored.
	 */
	private void unsetEnd(){
		unregisterTouchArea(goBack);
		unregisterTouchArea(go);
		detachChild(winner);
		try{
			detachChild(goBack);
			detachChild(go);
		}catch(Exception e){System.out.println("error in unsetend");}
	}

	private void setWin(int i){
		endofgame = true;
		paused = true;
		// In 4-player points mode the highest score wins, and num counts how many players share
		// it. Points 5,8,8,3 give m 8 and num 2, which is a tie. A new higher score resets num to
		// 1. win is 1-based.
		if(resourcesManager.playerNum==4 && resourcesManager.winsByPoints){
			int win = 1;
			int m = board.players[0].points;
			int num = 1;
			for(int i2 = 1;i2<4;i2++){
				if(board.players[i2].points>m){
					m = board.players[i2].points;
					win = i2+1;
					num = 1;
				}
				else if(board.players[i2].points==m){
					num++;
				}
			}
			if(num==1){
				winner.setText(activity.getApplicationContext().getString(R.string.player) + " "+ (win)+ " "+activity.getApplicationContext().getString(R.string.wins));
				winner.setPosition(camera.getCenterX() - winner.getWidth()/2,camera.getCenterY() - winner.getHeight()/2);
			}
			else{
				winner.setText(activity.getApplicationContext().getString(R.string.tie));
				winner.setPosition(camera.getCenterX() - winner.getWidth()/2,camera.getCenterY() - winner.getHeight()/2);
			}
		}
		else{
			winner.setText(activity.getApplicationContext().getString(R.string.player) + " "+ (i+1)+ " "+activity.getApplicationContext().getString(R.string.wins));
			winner.setPosition(camera.getCenterX() - winner.getWidth()/2,camera.getCenterY() - winner.getHeight()/2);
		}
		// Team play overrides whatever text was set above.
		if(resourcesManager.playerNum==4 && resourcesManager.teamPlay){
			if(resourcesManager.winsByPoints){
				int team1 = 0;
				int team2 = 0;
				for(int i2 = 1;i2<4;i2++){
					if(resourcesManager.team[i2%4]==0)
						team2+=board.players[i2].points;
					else
						team1+=board.players[i2].points;
				}
				if(team1==team2){
					winner.setText(activity.getApplicationContext().getString(R.string.tie));
					winner.setPosition(camera.getCenterX() - winner.getWidth()/2,camera.getCenterY() - winner.getHeight()/2);
				}
				else{
					winner.setText(activity.getApplicationContext().getString(R.string.team) + " " + (team1>team2?2:1) + " " + activity.getApplicationContext().getString(R.string.wins));
					winner.setPosition(camera.getCenterX() - winner.getWidth()/2,camera.getCenterY() - winner.getHeight()/2);
				}
			}
			else{
				winner.setText(activity.getApplicationContext().getString(R.string.team) + " "+ (resourcesManager.team[i]+1) + " "+activity.getApplicationContext().getString(R.string.wins));
				winner.setPosition(camera.getCenterX() - winner.getWidth()/2,camera.getCenterY() - winner.getHeight()/2);
			}
		}
		// AndEngine throws when attaching an entity that already has a parent, and this catch
		// swallows that.
		try{
			attachChild(winner);
			registerTouchArea(goBack);
			attachChild(goBack);
		}catch(Exception e){}
		// The end record "1,<winner>," is appended, and only the winner's device calls finish, so
		// the match is finished once.
		if(resourcesManager.online){
			message += "1,"+i+",";
			if(i==myPlayer){
				resourcesManager.onlineHelper.finish(save(true)+message);
			}
		}
	}

	private void setLose(int i,boolean dotell){
		// Any exception, for example when lastmoves[i] is null, silently skips every remaining
		// step, including the online message.
		try{
			playerdied = true;
			paused = true;
			winner.setText(activity.getApplicationContext().getString(R.string.player)+" " + (i+1)+" "+activity.getApplicationContext().getString(R.string.justDied));
			winner.setPosition(camera.getCenterX() - winner.getWidth()/2,camera.getCenterY() - winner.getHeight()/2);
			registerTouchArea(go);
			registerTouchArea(goBack);
			attachChild(winner);
			attachChild(goBack);
			attachChild(go);
			// Moves this player's selection markers off-screen and restores the original colours
			// of their last move's tiles.
			selectedTile[i][0].setPosition(-100, -100);
			selectedTile[i][1].setPosition(-100, -100);
			tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].getTexture().setColor(tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].color);
			tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].getTexture().setColor(tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].color);
			lastmoves[i] = null;
			if(resourcesManager.online){

				// With dotell false, the death is shown locally but nothing is recorded or sent.
				if(!dotell)
					return;
				// The record is "0,<dead player>," followed by four flags that mark whose turn it
				// was.
				int[] p = {0,0,0,0};
				p[turn] = 1;
				message += "0,"+i+","+p[0]+","+p[1]+","+p[2]+","+p[3]+",";
				tellOthers(true,false);
			}
		}catch(Exception e){}
	}

}
