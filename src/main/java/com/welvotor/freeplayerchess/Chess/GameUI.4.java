package com.welvotor.freeplayerchess.Chess;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.R;
import com.welvotor.freeplayerchess.ResourcesManager;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.util.color.Color;

public class GameUI extends BaseScene
	implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener {
		
	
	//	=========================================================
	//	Game - mechanics
	// ==========================================================	
		
		private Sprite[][] selectedTile;
		
		private Board board;
		private int centerX, centerY;
		
		private Color tile1, tile2;

		/**
		 * Static, so every GameUI shares the board built by the latest initBoard call.
		 */
		static Tile[][] tiles;
		Tile selected = null;
		
		private boolean done = false;
		
		int undoP = 0;
		private boolean endofgame = false;
		private boolean playerdied = false;
		private boolean paused = false, menupaused = false;
		private boolean selectPiece = false;
		private boolean waitAd = true;
		

		protected int turn;
		/**
		 * maxl is the side of the square tile array; maxw is the index where the high corner band
		 * starts.
		 */
		private int maxl, maxw;
		/**
		 * Indexed by player; a null entry means that player has nothing to undo.
		 */
		private Move[] lastmoves;
		
		private AlertDialog mAlertDialog;
		
		private boolean smallBoard;
		
		private int myPlayer;
		
		private Color[] playerMovesColors;
			
        
       private Sprite[] undo;
       private int loadVersion;
	
	// ==========================================================
	// UI
	// ==========================================================
    
	Text cont;
	Text ex;
	Text gameInfo;
	Text go;
	Text goBack;
	Text iknow;
	Text ok;
	Text oups;
	Text quitGame;
	Text saveExit;
	Text switchPieceBishop;
	Text switchPieceHorse;
	Text switchPieceQueen;
	Text switchPieceRook;
    
    //	Panning/zooming support detectors	
	private SurfaceScrollDetector mScrollDetector;
	private PinchZoomDetector mPinchZoomDetector;
	private float startTouchx, startTouchy;
	private boolean isMoving;
	
    
	
	// ==========================================================
	// Board setup ( and helpers )
	// ==========================================================	
	
	public void initBoard(int w,int h) {
    	float startx,starty;
    	if(resourcesManager.playerNum == 4) {
	    	if(myPlayer == 0) {
	        	if(smallBoard) {
	    			// The first tile centre sits half a tile inside the edge, so maxl tiles centre
	    			// on (centerX, centerY): for 12 tiles it is 5.5 tile widths left of centerX.
	    			// The offset uses the mTile size while the steps use w and h, so the board
	    			// stays centred only if they match.
	    			startx = centerX - 6 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY - 6 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 12;
	        		maxw = 9;
	        	}
	        	else {
	    			startx = centerX - 7 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY - 7 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 14;
	        		maxw = 11;
	        	}
	    		


	    				
	    		// The array is always square, but the cut-out corner slots stay null, so any
	    		// lookup into tiles on a four-player board must allow for null.
	    		tiles = new Tile[maxl][maxl];
	    		for(int i = 0; i < maxl; i++) {
	        		for(int x = 0; x < maxl; x++) {				
	        			// corner squares are not part of the four-player board
	        			if( (i >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || i <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0)) && (x >= maxw + (smallBoard && resourcesManager.layout == 0  ? 1 : 0) || x <= 2 - (smallBoard && resourcesManager.layout == 0  ? 1 : 0))) {
	    				}
	    				else {
	    					addTile(i,x,((float) i)*w + startx,((float) x)*h+ starty);
	    				}
	    			}        		
	        	}
	    	}
	    	else if(myPlayer == 1) {
	        	if(smallBoard) {
	    			startx = centerX - 6 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY + 6 * resourcesManager.mTile.getHeight() - resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 12;
	        		maxw = 9;
	        	}
	        	else {
	    			startx = centerX - 7 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY + 7 * resourcesManager.mTile.getHeight() - resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 14;
	        		maxw = 11;
	        	}
	    	
	
	    		tiles = new Tile[maxl][maxl];
	    		for(int x = 0; x < maxl; x++) {
	        		for(int i = 0; i < maxl; i++) {
	        			if( (i >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || i <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0)) && (x >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || x <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0))) {
	    				}
	        			else {
	        				// Each myPlayer value maps board (i, x) to the screen differently,
	        				// rotating the view, while tiles keep their board coordinates, so the
	        				// move logic does not depend on the rotation.
	        				addTile(i,x,((float) x)*w + startx,starty - ((float) i)*h);
	        			}
	        		} 
	        	}
	    	}
	    	
	    	else if(myPlayer == 2) {
	        	if(smallBoard) {
	    			startx = centerX + 6 * resourcesManager.mTile.getWidth() - resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY + 6 * resourcesManager.mTile.getHeight() - resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 12;
	        		maxw = 9;
	        	}
	        	else {
	    			startx = centerX + 7 * resourcesManager.mTile.getWidth() - resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY + 7 * resourcesManager.mTile.getHeight() - resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 14;
	        		maxw = 11;
	        	}
	    		
	
	    		tiles = new Tile[maxl][maxl];
	    		for(int i = 0; i < maxl; i++) {
	        		for(int x = 0; x < maxl; x++) {
	        			if( (i >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || i <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0)) && (x >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || x <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0))) {
	    				}
	        			else {
	        				addTile(i,x,startx - ((float) i)*w,starty - ((float) x)*h);
	        			}
	        		}
	        	}
	    	}

	    	else if(myPlayer == 3) {
	        	if(smallBoard) {
	    			startx = centerX + 6 * resourcesManager.mTile.getWidth() - resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY - 6 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 12;
	        		maxw = 9;
	        	}
	        	else {
	    			startx = centerX + 7 * resourcesManager.mTile.getWidth() - resourcesManager.mTile.getWidth() * .5f;
	        		starty = centerY - 7 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * .5f;
	        		maxl = 14;
	        		maxw = 11;    		
	        	}
	    			

	    		tiles = new Tile[maxl][maxl];
	    		for(int x = 0; x < maxl; x++) {
	        		for(int i = 0; i < maxl; i++) {
	        			if( (i >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || i <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0)) && (x >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || x <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0))) {
	    				}
	        			else {
	        				addTile(i,x,startx - ((float) x)*w,((float) i)*h + starty);
	        			}
	        		} 
	        	}
	    	}
    	}
    	else {
	    	if(myPlayer == 0) {
	    		startx = centerX - 4 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * .5f;
	    		starty = centerY - 4 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * .5f;
	
	    		tiles = new Tile[8][8];
	    		for(int i = 0; i < 8; i++) {
	        		for(int x = 0; x < 8; x++) {
	        			addTile(i,x,((float) i)*w + startx,((float) x)*h+ starty);
	        		}
	        	}
	    	}
	    	else if(myPlayer == 1) {
	    		startx = centerX + 4 * resourcesManager.mTile.getWidth() - resourcesManager.mTile.getWidth() * .5f;
	    		starty = centerY + 4 * resourcesManager.mTile.getHeight() - resourcesManager.mTile.getHeight() * .5f;
	
	    		tiles = new Tile[8][8];
	    		for(int i = 0; i < 8; i++) {
	        		for(int x = 0; x < 8; x++) {
	        			// Both axes are reversed for player 1, turning the 8x8 board by 180
	        			// degrees.
	        			addTile(i,x,startx - ((float) i)*w,starty - ((float) x)*h);
	        		}
	        	}
	    	}
    	}
    	addSelectedTile();
    }

	
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		
		if(!paused) {
			// Online, board touches are refused with a toast unless the match is active or still
			// auto-matching.
			if(resourcesManager.online && resourcesManager.onlineHelper.mMatch.getStatus() != TurnBasedMatch.MATCH_STATUS_ACTIVE &&  resourcesManager.onlineHelper.mMatch.getStatus() != TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING) {
				resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.cannotMove));
			}
			else {
		    	// Pinch is checked first; while zooming, scrolling is disabled so the two gestures
		    	// do not fight.
		    	this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);			
	
		        if(this.mPinchZoomDetector.isZooming()) {
		                this.mScrollDetector.setEnabled(false);
		        } else {
		             if(pSceneTouchEvent.isActionDown()) {
		                this.startTouchx = pSceneTouchEvent.getX();
		                this.startTouchy = pSceneTouchEvent.getY();
		                this.isMoving = false;
		                 // A new press resets the drag state and turns scrolling back on after any
		                 // zoom.
		                 this.mScrollDetector.setEnabled(true);
		             } else if(pSceneTouchEvent.isActionMove()) {
		            	 double length = Math.sqrt(Math.pow((pSceneTouchEvent.getX() - this.startTouchx),2) + Math.pow((pSceneTouchEvent.getY() - this.startTouchy),2));
		            	 // A drag counts as a move once it exceeds the square root of the width of
		            	 // tile (4,4); a 64-wide tile gives 8. (4,4) lies outside every corner
		            	 // band, so it exists on all board sizes.
		            	 if(length > Math.sqrt(tiles[4][4].getTexture().getWidth())) this.isMoving = true;
		            	 
		             } else if(pSceneTouchEvent.isActionUp() && !this.isMoving) {			
		            	 if(selected != null) {
		            		 // Before the tap is handled, the selected tile and every highlighted
		            		 // destination go back to their own colours. Each board.move entry is
		            		 // an index pair into tiles.
		            		 selected.getTexture().setColor(selected.color);
		            		 for(int s = 0; s < board.move.size(); s++ ) {
		            			 tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor( tiles[board.move.get(s)[0]][board.move.get(s)[1]].color );
		            		 }
		            		 done = false;		                 
		            		 touch(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
		            	 }
		                 else if(undo[0] != null && undo[0].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
		                	 // Games with loadVersion 107 cannot be undone; a toast is shown
		                	 // instead.
		                	 if(loadVersion != 107) {
			                	 undoP = 0;
			                	 // Undo is offered only when the tapped button belongs to the
			                	 // player whose turn it is and that player has a recorded last
			                	 // move.
			                	 if(undoP == turn) {
									 if(lastmoves[turn] != null) {
										 startAd();
									 }
			                	 }	
		                	 }
		                	 else resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.cannotUndo));
		                 }
		                 else if(undo[1] != null && undo[1].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
		                	 if(loadVersion != 107) {
			                	 undoP = 1;	  
			                	 if(undoP == turn) {
									 if(lastmoves[turn] != null) {
										 startAd();
									 }
			                	 }	
		                	 }
		                	 else resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.cannotUndo));
		                 }
		                 else if(resourcesManager.playerNum == 4 && undo[2] != null && undo[2].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
		                	 if(loadVersion != 107) {
			                	 undoP = 2;	  
			                	 if(undoP == turn) {
									 if(lastmoves[turn] != null) {
										 startAd();
									 }
			                	 }	
		                	 }
		                	 else resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.cannotUndo));
		                 }
		                 else if(resourcesManager.playerNum == 4 && undo[3] != null && undo[3].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
		                	 if(loadVersion != 107) {
			                	 undoP = 3;	   
			                	 if(undoP == turn) {
									 if(lastmoves[turn] != null) {
										 startAd();
									 }
			                	 }	
		                	 }
		                	 else resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.cannotUndo));
		                 }
		                 else { 
		                	 done = false;		                 
		                	 touch(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
		                 }
		             }
		             // The scroll detector gets every non-zoom event, including the one that ended
		             // a tap.
		             this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		        }
		    }
		}
		// paused overlays
		else if(paused && selectPiece) {
			if(switchPieceQueen.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				switchPieceQueen.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(switchPieceRook.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				switchPieceRook.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(switchPieceHorse.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				switchPieceHorse.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(switchPieceBishop.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				switchPieceBishop.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
		}
		else if(paused && menupaused) {
			// Save-and-exit and game info exist only offline; quit only online.
			if(!resourcesManager.online && saveExit.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				saveExit.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(!resourcesManager.online && gameInfo.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				gameInfo.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(cont.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				cont.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(ex.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				ex.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(resourcesManager.online && quitGame.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				quitGame.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
		}
		else if(paused && endofgame) {
			if(goBack.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				goBack.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
		}
		else if(paused && playerdied) {
			if(go.isVisible() && go.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				go.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(goBack.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				goBack.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
		}
		else if(paused) {
			if(oups.isVisible() && oups.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				oups.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(iknow.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				iknow.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
		}
		// The event is never reported as consumed.
		return false;
	}

	

		
	// Ads
	

	public void startAd() {
		ResourcesManager.getInstance().game.runOnUiThread(new Runnable() {
			@Override
        	public void run() {
                // The dialog is built inside runOnUiThread because Android dialogs must be created
                // on the UI thread.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(resourcesManager.game);
                alertDialogBuilder
                	.setTitle(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.undoTitle))
                    .setMessage(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.undoText));
                alertDialogBuilder
                	.setCancelable(false)
                    .setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),new DialogInterface.OnClickListener() {
                    	@Override
            	        public void onClick(DialogInterface dialog,int id) {
                			// OK starts the ad flow and undoes the turns of the player stored in
                			// undoP.
                			startAdBeginning();
                    		undoTurns(undoP);
            	        }})
                    .setNegativeButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.cancel),new DialogInterface.OnClickListener() {
            	        public void onClick(DialogInterface dialog,int id) {
            	        }
                    });
                    mAlertDialog = alertDialogBuilder.create();
                    mAlertDialog.show();       
        	}
        });
	}
	
	private void callVungle() {
		// Polls every 5 seconds while waitAd is true. Each pass unregisters its own timer before
		// scheduling the next, so only one check is pending at a time.
		resourcesManager.engine.registerUpdateHandler(new TimerHandler(5f, new ITimerCallback() 
        {
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	if(waitAd) {
            		resourcesManager.vunglePub.clearAndSetEventListeners(vungleListener2, vungleListener2);
            		if(resourcesManager.vunglePub.isInitialized()) {
	            		if(resourcesManager.vunglePub.isAdPlayable("YOUR_VUNGLE_PLACEMENT_ID")) {
	            			resourcesManager.engine.unregisterUpdateHandler(pTimerHandler);
	            			resourcesManager.vunglePub.playAd("YOUR_VUNGLE_PLACEMENT_ID", resourcesManager.vunglePub.getGlobalAdConfig());
	            		}
	            		else {
	            			resourcesManager.engine.unregisterUpdateHandler(pTimerHandler);
	            			callVungle();
	            		}
            		}
            		else {
            			resourcesManager.engine.unregisterUpdateHandler(pTimerHandler);
            			callVungle();
            			// When the Vungle instance is not initialized, it is set up again and the
            			// check retried on the next pass.
            			resourcesManager.setVungle();
            			waitAd = true;
            		}
            	}
            }
        }));
	}

	
	public void startAdBeginning() {
		waitAd = true;
		// An AdColony interstitial is requested first; after 62 seconds, if waitAd is still true,
		// the Vungle path is tried. The timer removes itself, so it fires once.
		AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", resourcesManager.AdColonylistener);
	    resourcesManager.engine.registerUpdateHandler(new TimerHandler(62f, new ITimerCallback() 
	        {
	            public void onTimePassed(final TimerHandler pTimerHandler) 
	            {	            	
	            	if(waitAd) {
	            		callVungle();
	            	}
	            	resourcesManager.engine.unregisterUpdateHandler(pTimerHandler);
	            }
	        }));	
	}

	
	// ==========================================================
	// Private methods
	// ==========================================================	
	

	private void addTile(int i,int j,float pX,float pY) { //	Helper function to create the tile	
		
		int[] a = {i,j};
		Sprite t = new Sprite(pX, pY, resourcesManager.mTile, vbom);
		// Colour depends on the parity of the board coordinates: odd sums get tile1, even sums
		// tile2, so the pattern survives any rotation.
		if((i+j)%2 == 1)
			tiles[i][j] = new Tile(t, a, tile1);
		else
			tiles[i][j] = new Tile(t, a, tile2);
		// Tiles are attached in creation order, before the last-move markers.
		attachChild(t);		
	}  	
	
    private void addSelectedTile() {   	//	Creates the last-move markers for each player
    	// Two markers per player, one for each end of that player's last move; playerMovesColors
    	// needs at least playerNum entries.
    	selectedTile = new Sprite[resourcesManager.playerNum][2];
    	for(int i = 0; i < resourcesManager.playerNum; i++) {
        	selectedTile[i][0] = new Sprite(0, 0,resourcesManager.mSelected,vbom);
        	selectedTile[i][1] = new Sprite(0, 0,resourcesManager.mSelected,vbom);
        	this.attachChild(selectedTile[i][0]);
        	this.attachChild(selectedTile[i][1]);
        	selectedTile[i][0].setColor(playerMovesColors[i]);
        	selectedTile[i][1].setColor(playerMovesColors[i]);
        	// Parked off-screen at (-100, -100) until a move is shown; attached after the tiles,
        	// so they draw on top.
        	selectedTile[i][0].setPosition(-100,-100);
        	selectedTile[i][1].setPosition(-100,-100);     	
    	}
    } 
    

}
