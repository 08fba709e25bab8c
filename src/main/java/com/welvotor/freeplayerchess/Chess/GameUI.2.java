package com.welvotor.freeplayerchess.Chess;

import android.util.Log;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.R;
import com.welvotor.freeplayerchess.ResourcesManager;
import java.io.UnsupportedEncodingException;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.util.color.Color;

public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener {
	static Tile[][] tiles;

	private Board board;

	private boolean done = false;
	public boolean hold = false;
	
	private boolean endofgame = false;
	private boolean playerdied =false;

	private boolean paused = false;
	private boolean menupaused = false;

	private boolean selectPiece = false;

	private boolean exit=false;

	protected int turn;
	
	protected boolean prevSwitch = false;
	
	private float[] pre;
	
	private String loadData;
	
	/**
	 * flags[i] 1-->computer
	 * 		0------>human.
	 */
	private int[] flags;

	/**
	 * Are we on a 4 people game on small board.
	 */
	private boolean smallBoard;
	
	private Player[] players;
	private Color[] playerColors, playerTilesColors;
	private Color deadT;
	
	private Tile[][] pTiles;

	private Sprite[][] selectedTile;

	private Move[] lastmoves;

	private float zoom,defaultZoom;

	private int maxl;
	
	//Menu area.
            Text ex,quitGame,cont,gameInfo,go,goBack,winner,iknow,oups,checkText,ok,switchPiece,switchPieceQueen,switchPieceRook,switchPieceHorse,switchPieceBishop;

	private int myPlayer;
	Piece p;
	
	protected int[] prevCastle;

	/**
	 * Turns this move into the highlighted last move of the current turn's slot. The slot's
	 * previous highlight is cleared first by restoring each tile's own color. The pending
	 * promotion, castle and capture flags are used up here, so each one is attached to exactly one
	 * move.
	 */
	private void showLastMoves(int[] from, int[] to) {
		if(lastmoves[turn]!=null){
			tiles[lastmoves[turn].getPrev().pos[0]][lastmoves[turn].getPrev().pos[1]].getTexture().setColor(tiles[lastmoves[turn].getPrev().pos[0]][lastmoves[turn].getPrev().pos[1]].color);
			tiles[lastmoves[turn].getAfter().pos[0]][lastmoves[turn].getAfter().pos[1]].getTexture().setColor(tiles[lastmoves[turn].getAfter().pos[0]][lastmoves[turn].getAfter().pos[1]].color);
			lastmoves[turn]=null;
		}

		// Captures board.prevFirstmove and board.prevPoints as they stand at this call.
		Move move = new Move(tiles[from[0]][from[1]], tiles[to[0]][to[1]], board.prevFirstmove, board.prevPoints);

		if(prevSwitch){
			move.setPromote(true);
			prevSwitch=false;
		}
		if (prevCastle!=null){
			move.setCastle(prevCastle);
			prevCastle=null;
		}
		if(board.prevKilling!=null){
			move.setEatNum(board.prevKilling);
			board.prevKilling=null;
		}

		lastmoves[turn]=move;
		// The two selection sprites of this turn's slot are moved onto the from and to tile
		// textures.
		selectedTile[turn][0].setPosition(move.getPrev().getTexture().getX(),move.getPrev().getTexture().getY());
		selectedTile[turn][1].setPosition(move.getAfter().getTexture().getX(),move.getAfter().getTexture().getY());
	}

	/**
	 * Moves every piece of the player that is still on the board (pos[0] not -1 and both
	 * coordinates below maxl), except type 5, into the dead list and off its tile. Reads indices 0
	 * to 15, so the player must hold at least 16 pieces.
	 */
	private void removeDead(int turnpos) {
		Player player = players[turnpos];

		for (int i = 0; i < 16; i++) {
			if(player.getPieces().get(i).pos[0]!=-1 && player.getPieces().get(i).pos[0]<maxl && player.getPieces().get(i).pos[1]<maxl && player.getPieces().get(i).type!=5){
				if(player.numDead<16){
					int x =player.getPieces().get(i).pos[0];
					int y =player.getPieces().get(i).pos[1];
					if(tiles[x][y].getPiece()!=null){
						players[turnpos].deadP((Piece) players[turnpos].getPieces().get(i));
						tiles[x][y].removePiece();
					}else{
						System.out.println("error!! this shouldnt happen...need to investigate...");
					}
				}else{
					i++;
				}
			}
		}
	}

	private void isInCheck() {
		attachChild(checkText);
		registerTouchArea(iknow);
		attachChild(iknow);
		registerTouchArea(oups);
		attachChild(oups);
	}
	private void isInCheck2() {
		attachChild(checkText);
		registerTouchArea(ok);
		attachChild(ok);
	}
	private void detachIsInCheck() {
		if(checkText!=null)
		detachChild(checkText);
		if(iknow!=null){
			unregisterTouchArea(iknow);
			detachChild(iknow);
		}
		if(oups!=null){
			unregisterTouchArea(oups);
			detachChild(oups);
		}
	}
	private void detachIsInCheck2() {
		if(checkText!=null)
		detachChild(checkText);
		if(ok!=null){
			unregisterTouchArea(ok);
			detachChild(ok);
		}
	}

	/**
	 * True when the type 0 piece on t has reached its last row. In the four-player layout 0 the
	 * row comes from the owner's direction: 7 when moving +1, and 6 (or 4 on the small board) when
	 * moving -1. That branch expects a piece on t. Elsewhere it is true when one more step along
	 * the piece's direction leaves the board.
	 */
	private boolean checkPonds(int[] t) {
		boolean get=false;
		if(resourcesManager.playerNum==4 && resourcesManager.layout==0){
			if(tiles[t[0]][t[1]].getPiece().type==0){
				if(board.players[turn].dir[0]==0){
					if(board.players[turn].dir[1]==1 && t[1]==7){
						get=true;
					}else if(board.players[turn].dir[1]==-1 && t[1]==(6-(smallBoard?2:0))){
						get=true;
					}
				}else if(board.players[turn].dir[0]==1 && t[0]==7){
					get=true;
				}else if(board.players[turn].dir[0]==-1 && t[0]==(6-(smallBoard?2:0))){
					get=true;
				}				
			}
		}else{
			if(tiles[t[0]][t[1]].getPiece()!=null && tiles[t[0]][t[1]].getPiece().type==0){
						if(!board.inBoard(t[0]+board.board[t[0]][t[1]].thing.dir[0], t[1]+board.board[t[0]][t[1]].thing.dir[1])){
							get=true;
						}
			}
		}
		return(get);
	}

	/**
	 * Pausing stops update() from advancing the turn until a replacement is chosen. The five texts
	 * stack around the camera center at -2.5, -1.5, -0.5, +0.5 and +1.5 text heights. Blend
	 * 770/771 is standard alpha blending, which lets the 1.5 s fade from 0 to 1 show.
	 */
	private void selectPiece() {
		paused = true;
		selectPiece = true;

		switchPiece.setScale(0.75f);
		switchPiece.setPosition((camera.getCenterX()-switchPiece.getWidth()/2), camera.getCenterY()-2.5f*switchPiece.getHeight());
		switchPiece.setBlendFunction(770, 771);
		IEntityModifier iem = new AlphaModifier(1.5f, 0, 1);
		iem.setAutoUnregisterWhenFinished(true);
		switchPiece.registerEntityModifier(iem);
		attachChild(switchPiece);

		switchPieceQueen.setScale(0.75f);
		switchPieceQueen.setPosition((camera.getCenterX()-switchPieceQueen.getWidth()/2), camera.getCenterY()-1.5f*switchPieceQueen.getHeight());
		switchPieceQueen.setBlendFunction(770, 771);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceQueen.registerEntityModifier(iem);
		attachChild(switchPieceQueen);

		switchPieceRook.setScale(0.75f);
		switchPieceRook.setPosition((camera.getCenterX()-switchPieceRook.getWidth()/2), camera.getCenterY()-switchPieceRook.getHeight()/2);
		switchPieceRook.setBlendFunction(770, 771);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceRook.registerEntityModifier(iem);
		attachChild(switchPieceRook);

		switchPieceHorse.setScale(0.75f);
		switchPieceHorse.setPosition((camera.getCenterX()-switchPieceHorse.getWidth()/2), camera.getCenterY()+0.5f*switchPieceHorse.getHeight());
		switchPieceHorse.setBlendFunction(770, 771);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceHorse.registerEntityModifier(iem);
		attachChild(switchPieceHorse);

		switchPieceBishop.setScale(0.75f);
		switchPieceBishop.setPosition((camera.getCenterX()-switchPieceBishop.getWidth()/2), camera.getCenterY()+1.5f*switchPieceBishop.getHeight());
		switchPieceBishop.setBlendFunction(770, 771);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceBishop.registerEntityModifier(iem);
		attachChild(switchPieceBishop);
	}

	/**
	 * Colors by the given player and sets prevSwitch, so the next showLastMoves marks the move as
	 * a promotion.
	 */
	protected void switchPieceAI(int player,int promoted,Piece piece, int[] pos) {
		piece.getmTexture().setColor(playerColors[player]);
		board.decidedSwitchPiece(promoted,pos[0],pos[1]);
		tiles[pos[0]][pos[1]].setPromote(promoted, piece);
		attachChild(piece.getmTexture());
		if(resourcesManager.playerNum==2){
			piece.getmTexture().setRotation(player*180);
			board.checkCheckmate2();
			if(board.checkmate){
				setWin((turn+1)%2);
			}
		}
		prevSwitch=true;
	}

	/**
	 * Takes the owner from the board cell, not from the player argument.
	 */
	protected void switchPiece(int player,int promoted, Piece piece, int[] pos) {
		int owner = board.board[pos[0]][pos[1]].thing.info[0];
		piece.getmTexture().setColor(playerColors[owner]);
		board.decidedSwitchPiece(promoted,pos[0],pos[1]);
		tiles[pos[0]][pos[1]].setPromote(promoted, piece);
		attachChild(piece.getmTexture());
		if(resourcesManager.playerNum==2){
			// With two players, owner 1's piece is turned 180 degrees. A resulting checkmate gives
			// the win to (turn+1)%2.
			piece.getmTexture().setRotation(owner*180);
			board.checkCheckmate2();
			if(board.checkmate){
				setWin((turn+1)%2);
			}
		}
	}

	protected void removeSwitch() {
		detachChild(switchPiece);
		detachChild(switchPieceQueen);
		detachChild(switchPieceRook);
		detachChild(switchPieceHorse);
		detachChild(switchPieceBishop);
		// Online, the others are told once the choice is made.
		if(resourcesManager.online){
			tellOthers(false,false);
		}
	}


	/**
	 * exit is handled before the pause check, so leaving works even while paused.
	 */
	public void update() {
		if(exit){
			doExit();
		}
		if (paused) return;
		else{
		float time = engine.getSecondsElapsedTotal();
		// hold throttles turn handling. If a frame's work took less than responseTime, handling is
		// held for the rest of it. For example, responseTime 0.5 with 0.1 s of work gives a 0.4 s
		// timer.
		if(!hold){
			System.gc();
			int pre=turn;
			if(!resourcesManager.online){
				// A computer seat (flags not 0) advances at once. A human seat waits until done is
				// set.
				if(flags[turn]!=0){
					nextTurn();
					
					//If a loser was supposed to play, continue to play.
					do {
						if(!board.players[turn].playing){
							if(lastmoves[turn]!=null){
								eraseMoves(turn);
							}
						}
						turn = (turn+1)%resourcesManager.playerNum;
					} while (!board.players[turn].playing);

					board.turn=turn;
					int p=turn;
					updatePColors(pre,p);
					if(resourcesManager.playerNum==4){
						updatePoints();
					}
					if(resourcesManager.resetZoom){
						zoom=defaultZoom;
						camera.setZoomFactor(zoom);
					}

				}else if((flags[turn]==0 && done)){
					nextTurn();
					
					//If a loser was supposed to play, continue to play.
					do {
						if(!board.players[turn].playing){
							if(lastmoves[turn]!=null){
								eraseMoves(turn);
							}
						}
						turn = (turn+1)%resourcesManager.playerNum;
					} while (!board.players[turn].playing);

					board.turn=turn;
					done=false;
					int p=turn;
					updatePColors(pre,p);
					if(resourcesManager.playerNum==4){
						updatePoints();
					}
				}else if(!done && (flags[turn]==0)){
					//player
				}
			}else{
				if(resourcesManager.onlineHelper.mMatch.getStatus()==TurnBasedMatch.MATCH_STATUS_ACTIVE || resourcesManager.onlineHelper.mMatch.getStatus() == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING){
					// Online, only the creator's device plays the computer seats, then syncs and
					// informs the others.
					if(flags[turn]!=0 && 
							resourcesManager.onlineHelper.getMyID().equals(resourcesManager.onlineHelper.getCreatorID())){
						nextTurn();
						
						//If a loser was supposed to play, continue to play.
						do {
							if(!board.players[turn].playing){
								if(lastmoves[turn]!=null){
									eraseMoves(turn);
								}
							}
							turn = (turn+1)%resourcesManager.playerNum;
						} while (!board.players[turn].playing);
						
						board.turn=turn;

						int p=turn;
						updatePColors(pre,p);
						if(resourcesManager.playerNum==4){
							updatePoints();
						}
						syncWithMatch();
						tellOthers(false, true);

					}else if(flags[turn]==0 && done){

						syncWithMatch();
						
						//If a loser was supposed to play, continue to play.
							do {
								if(!board.players[turn].playing){
									if(lastmoves[turn]!=null){
										eraseMoves(turn);
									}
								}
								turn = (turn+1)%resourcesManager.playerNum;
							} while (!board.players[turn].playing);
							
						board.turn=turn;
						done=false;

						int p=turn;
						updatePColors(pre,p);
						if(resourcesManager.playerNum==4){
							updatePoints();
						}
					}else if(!done && flags[turn]==0){
						//user is playing.
					}
				}
			}
		
		}
		float time2 = engine.getSecondsElapsedTotal();
		float diff = time2-time;
		if(diff<resourcesManager.responseTime && !hold){
			hold=true;
			registerUpdateHandler(new TimerHandler(resourcesManager.responseTime-diff, new ITimerCallback() 
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) 
				{
					hold=false;
					unregisterUpdateHandler(pTimerHandler); 
				}
			}));
		}
		}
	}


	/**
	 * j walks the match participants and advances only on human seats, so participant order must
	 * match human seat order. A human who left while still playing is marked out. If that human
	 * was the creator, every computer seat is marked out as well.
	 */
	private void syncWithMatch() {
		for (int i = 0,j=0; i < resourcesManager.playerNum; i++) {
			if(flags[i]==0){
				if(resourcesManager.onlineHelper.mMatch.getParticipants().size()>j && 
						resourcesManager.onlineHelper.mMatch.getParticipants().get(j).getStatus()==Participant.STATUS_LEFT && 
						board.players[i].playing){
					if(resourcesManager.onlineHelper.mMatch.getParticipants().get(j).getParticipantId().equals(resourcesManager.onlineHelper.getCreatorID())){
						for (int x = 0; x < resourcesManager.playerNum; x++) {
							if(resourcesManager.flags[x]==1){
								resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.player)+" "+(x+1)+" "+activity.getApplicationContext().getString(R.string.quit));
								board.players[x].playing=false;
							}
						}
					}
					resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.player)+" "+(i+1)+" "+activity.getApplicationContext().getString(R.string.quit));
					board.players[i].playing=false;
				}
				j++;
			}
		}
	}

	/**
	 * Each player has 16 indicator tiles. The previous player's are dimmed to deadT and the
	 * current player's get their color.
	 */
	private void updatePColors(int pre, int p) {
		if(resourcesManager.indicate){
			for (int i = 0; i < 16; i++) {
				pTiles[pre][i].getTexture().setColor(deadT);
				pTiles[p][i].getTexture().setColor(playerTilesColors[p]);
			}
		}
	}
	private void setBoard() {
	for (int x = 0; x < resourcesManager.playerNum; x++) {
			for (int i = 0; i < players[x].getPieces().size(); i++) {
				int[] t={(int) players[x].getPieces().get(i).pos[0],(int) players[x].getPieces().get(i).pos[1]};
				// Each piece is written as {owner, type, 0} with its rotation.
				board.setPiece(t,new int[]{x, (int) players[x].getPieces().get(i).type, 0},players[x].getPieces().get(i).getRotation());				
			}
		}
	}

	public void loadAgain() {
		// Runs on the update thread because entities are detached and disposed here.
		ResourcesManager.getInstance().game.runOnUpdateThread(
				new Runnable() {
					@Override
					public void run() {
						int i,x;
						
						//free up every thing.
						for (i = 0; i < resourcesManager.playerNum; i++) {
							for (x = 0; x < players[i].getPieces().size(); x++) {
								if(players[i].getPieces().get(x)!=null){
									unregisterTouchArea(players[i].getPieces().get(x).getmTexture());
									players[i].getPieces().get(x).getmTexture().detachSelf();
									// Skips textures already disposed so none is disposed twice.
									if(!players[i].getPieces().get(x).getmTexture().isDisposed())
									players[i].getPieces().get(x).getmTexture().dispose();
									}
							}
							players[i].getPieces().clear();
						}
						for (i = 0; i < board.board.length; i++) {
							for (x = 0; x < board.board.length; x++) {
								if(board.board[i][x].thing!=null){
									board.board[i][x].thing=null;
								}
							}
						}
						for (i = 0; i < resourcesManager.playerNum; i++) {
							board.players[i].numthings=0;
							board.players[i].things.clear();
							board.players[i].deadThings.clear();
						}
						int s;
						for (s = 0; s < tiles.length; s++) {
							for (x = 0; x < tiles.length; x++) {
								if(tiles[s][x]!=null && tiles[s][x].getTexture()!=null){
									tiles[s][x].getTexture().setColor(tiles[s][x].color);
								}
							}
						}
						for (i = 0; i < resourcesManager.playerNum; i++) {
							lastmoves[i]=null;
							for (x = 0; x < 16; x++) {
								pTiles[i][x].getTexture().setColor(deadT);
							}
						}
						
						
						// Rebuilds everything from the match data, decoded as UTF-8. A loader that
						// fails calls updateApp().
						if(resourcesManager.onlineHelper.mMatch!=null && resourcesManager.onlineHelper.mMatch.getData()!=null){
							byte[] d = resourcesManager.onlineHelper.mMatch.getData();
							if(d==null){
								Log.d("Empty data!", "Empty array---possible bug.");
							}
							String st = null;
							try {st = new String(d,"UTF-8");} catch (UnsupportedEncodingException e) {e.printStackTrace();}
							
							if(!loadV111(st)) updateApp();
						
						board.turn=turn;
						// Snapshot used to tell the local player whether the reload killed or
						// revived them.
						boolean[] wasPlaying = new boolean[resourcesManager.playerNum];
						for (i = 0; i < resourcesManager.playerNum; i++) wasPlaying[i]=board.players[i].playing;
							
						for (i = 0; i < resourcesManager.playerNum; i++) {
							players[i].num=0;
							players[i].numDead=0;
							if(!loadPieces111(i)) updateApp();
						}
						if(wasPlaying[myPlayer] && !board.players[myPlayer].playing){
							resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.dead));
						}else if(!wasPlaying[myPlayer] && board.players[myPlayer].playing){
							resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.revived));
						}
						// Previous seat wraps around. For example, 4 players with turn 0 gives 3.
						updatePColors((turn+resourcesManager.playerNum-1)%resourcesManager.playerNum,turn);

						reshowLastMoves();
						if(resourcesManager.playerNum==4){
							updatePoints();
						}
						board.restart();
						if(loadData.length()>1){
							loadMessages();
						}
					}
					// Detaching and reattaching moves these texts to the end of the child list, so
					// they draw above the reloaded pieces.
					if(paused && menupaused){//if paused
						detachChild(ex);
						attachChild(ex);
						detachChild(cont);
						attachChild(cont);
						detachChild(quitGame);
						attachChild(quitGame);
						detachChild(gameInfo);
						attachChild(gameInfo);
					}else if(paused && endofgame){
						detachChild(goBack);
						attachChild(goBack);
						detachChild(winner);
						attachChild(winner);
					}else if(paused && playerdied){
						detachChild(go);
						attachChild(go);
						detachChild(goBack);
						attachChild(goBack);
						detachChild(winner);
						attachChild(winner);
					}
				}
			});
	}
}
