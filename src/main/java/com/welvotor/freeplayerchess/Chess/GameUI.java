package com.welvotor.freeplayerchess.Chess;

import android.app.AlertDialog;
import com.adcolony.sdk.AdColonyRewardListener;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.ResourcesManager;
import com.vungle.publisher.VungleAdEventListener;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.util.color.Color;

/**
 * Game scene that handles board touches, scroll and pinch zoom, and turn-based match updates.
 */
public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener,
        PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener{
    private float startTouchx = 0;
    private float startTouchy = 0;
	private SurfaceScrollDetector mScrollDetector;
    private PinchZoomDetector mPinchZoomDetector;
    private float maxZoom;
    private float defaultZoom;
    private float zoom;
    Piece p;
    Sprite background;
    Tile selected = null;
    boolean b = false;
    private boolean done = false;
    static Tile[][] tiles;
    private Tile[][] pTiles;
    //Board class which determines where every piece can move to
    private Board board;
    private Color tile1;
    private Color tile2;
    private Color[] playerColors;
    private Color[] playerMovesColors;
    private Color[] playerTilesColors;
    private Color[] possibleColors;
    private Color selectedColor;
    private Color deadT;
    private Color movesColor;
    //Markers on the last move of each player
    private Sprite[][] selectedTile;
    private Sprite[] undo;
    int undoP = 0;
    //Last move of each player
    private Move[] lastmoves;
    private int centerX;
    private int centerY;
    private Player[] players;
    //Current player turn
    protected int turn;
    private boolean endofgame = false;
    private boolean playerdied = false;
    //Touch position kept while the check dialog is shown
    private float[] pre;
    private boolean exit = false;
    private int pickupPond = 0;
    private String loadData;
    private int loadVersion;
    private boolean allow = false;
    protected boolean prevSwitch = false;
    protected int[] prevCastle;
    //Switch piece Options
    private boolean selectPiece = false;
    private int[] switchPiecePos;
    Text goBack;
    Text go;
    Text saveExit;
    Text quitGame;
    Text gameInfo;
    Text ok;
    Text ex;
    Text cont;
    Text checkText;
    Text iknow;
    Text switchPiece;
    Text switchPieceHorse;
    Text switchPieceQueen;
    Text switchPieceBishop;
    Text switchPieceRook;
    Text[] pointsText;
    Text[] pointsVal;
    Text winner;
    Text oups;
    public boolean hold = false;
    private int maxw;
    private int maxl;
    private boolean isMoving;
    private boolean paused = false;
    private boolean menupaused = false;
    private IUpdateHandler updater;
    private int loadboardturn;
    private String message = "";
    private int myPlayer;
    private boolean goOnline = false;
    private int[] points;
    private AlertDialog mAlertDialog;
    AdColonyRewardListener adColonylistener;
    private boolean smallBoard;
    private int[] flags;
    private final VungleAdEventListener vungleListener2 = new VungleAdEventListener()
    {
    	// waitAd, which starts true, is cleared only after a completed view or a click.
    	@Override
    	public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked)
    	{
    		if(wasSuccessfulView || wasCallToActionClicked)
    			GameUI.this.waitAd = false;
    	}

    	@Override
    	public void onAdStart(String placementReferenceId)
    	{
    		int x = 0;
    		int i = x + 1;
    	}

    	@Override
    	public void onUnableToPlayAd(String placementReferenceId, String reason)
    	{
    		ResourcesManager.getInstance().game.toastOnUIThread("Unable to play ad");
    		int x = 0;
    		int i = x + 1;
    	}

    	@Override
    	public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {}
    };
    private boolean waitAd = true;
    
    /**
     * Returns true when the touch was taken for the player allowed to act. Returns false while
     * paused or when it isn't this player's turn. A first tap on a current player's piece selects
     * it and colors its moves; the next tap either plays a legal move or drops the selection.
     */
    public boolean touch(float x, float y)
    {
    	if(!paused)
    	{
    		//Only a local human player on his turn, or the online player on his own turn, may act
    		if(!resourcesManager.online && flags[turn] == 0 || resourcesManager.online && myPlayer == turn)
    		{
    			//get the coordinate on the board of the touch position
    			int[] i = getID(x, y);
    			//If a piece has already been selected
    			if(selected != null)
    			{
    				//we store the position of the last selected
    				int t[] = new int[2];
    				t[0] = selected.pos[0];
    				t[1] = selected.pos[1];
    				//if a move can be made
    				if(board.canMove(t, i[0], i[1]))
    				{
    					// With resetZoom on, every legal move sets the camera back to defaultZoom.
    					if(resourcesManager.resetZoom)
    					{
    						zoom = defaultZoom;
    						camera.setZoomFactor(zoom);
    					}
    					//But it can cause a check
    					if(!allow)
    					{
    						// When checkCheck reports true the move is not played: move highlights
    						// are cleared, input is paused, the touch is kept in pre and a dialog
    						// is shown. Four-player games get isInCheck, all others isInCheck2.
    						boolean inCheck = board.checkCheck(selected.pos, i);
	    					if(inCheck && resourcesManager.playerNum == 4)
	    					{
	    						for(int s = 0; s < board.move.size(); s++)
	    						{
	    							tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor(
	    									tiles[board.move.get(s)[0]][board.move.get(s)[1]].color);
	    						}
	    						paused = true;
	    						pre = new float[]{x, y};
	    						isInCheck();
	    						return true;
	    					}
	    					else if(inCheck)
	    					{
	    						for(int s = 0; s < board.move.size(); s++)
	    						{
	    							tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor(
	    									tiles[board.move.get(s)[0]][board.move.get(s)[1]].color);
	    						}
	    						paused = true;
	    						pre = new float[]{x, y};
	    						isInCheck2();
	    						return true;
	    					}
    					}
    					else
    						//The move was already allowed, so the flag is reset
    						allow = false;
    					//Boolean used for castling
    					boolean special = false;
    					//if selected piece is one of the player and movement
    					//destination is one of the player's thing
    					if(board.board[i[0]][i[1]].thing != null && board.board[t[0]][t[1]].thing != null && board.board[i[0]][i[1]].thing.info[0] == board.board[t[0]][t[1]].thing.info[0])
    					{
    							special = true;
    					}
    					//if not castling
    					if(!special)
    					{
    						//We record the move on the board
    						int turnpos = board.decided(selected.pos, i);
    						//If there was a piece
        					if(tiles[i[0]][i[1]].getPiece() != null)
        					{
        						if(tiles[i[0]][i[1]].getPiece().type == 5)
        						{
        							//Do stuff when the king dies
        							boolean end = true;
        							int te = -1;
        							// end stays true only while every playing player has the same
        							// team as the playing one before it, so all survivors share
        							// one team. Example: teams {0,1,0,1} with only seats 1 and 3
        							// playing ends the game.
        							for(int i2 = 0; i2 < resourcesManager.playerNum; i2++)
        							{
        								if(board.players[i2].playing && te == -1)
        									te = resourcesManager.team[i2];
        								else if(board.players[i2].playing)
        								{
        									if(te != resourcesManager.team[i2])
        											end = false;
        									te = resourcesManager.team[i2];
        								}
        							}
        							if(end)
        								setWin(board.board[i[0]][i[1]].thing.info[0]);
        							else
        							{
        								if(resourcesManager.notify || resourcesManager.online)
        								{
        									setLose(turnpos, true);
        								}
        								// With conquer on, the loser's pieces go to the winner
        								// instead of being removed.
        								if(resourcesManager.removedead && !resourcesManager.conquer)
        									removeDead(turnpos);
        								if(resourcesManager.conquer)
        									setConquer(board.board[i[0]][i[1]].thing.info[0], turnpos);
        							}
        						}
        						//If the dead was part of some other player's side
                				//We add it to the list of dead
        						if(board.board[i[0]][i[1]].thing.origplayer != -1)
        						{
            						players[board.board[i[0]][i[1]].thing.origplayer].deadP(tiles[i[0]][i[1]].getPiece());
            					}
        						else
        							players[turnpos].deadP(tiles[i[0]][i[1]].getPiece());
        					}
        					//A two-player game ends on checkmate
        					if(resourcesManager.playerNum == 2 && board.checkmate)
        					{
        						setWin(board.board[i[0]][i[1]].thing.info[0]);
        					}
    					}
    					if(special)
    					{
    						int finalx = t[0];
    						int finaly = t[1];
    						int kingx;
    						int kingy;
    						int rookx;
    						int rooky;
    						// Outside two-player games with a layout other than 0, the castle may
    						// be diagonal. dx and dy are reduced to -1, 0 or 1. Example: t=(3,3),
    						// i=(5,4) gives king (4,4) and rook from (5,4) to (3,4).
    						if(resourcesManager.playerNum != 2 && resourcesManager.layout != 0)
        					{
        						int dx = i[0] - t[0];
        						int dy = i[1] - t[1];
        						if(dx != 0)
        							dx /= Math.abs(dx);
        						if(dy != 0)
        							dy /= Math.abs(dy);
        						if(dx != 0 && dy != 0)
        						{
        							kingx = t[0] + dx;
        							kingy = t[1] + dy;
        							rookx = i[0];
        							rooky = i[1];
        							if(Math.abs(i[0] - t[0]) > 1)
        								finaly = i[1];
        							else
        								finalx = i[0];
        						}
        						else
        						{
        							// Straight castle on these layouts: the king steps one square
        							// and the rook lands on the king's starting square. Example:
        							// t=(3,0), i=(0,0) gives king (2,0) and rook to (3,0).
        							kingx = t[0] + dx;
        							kingy = t[1] + dy;
        							rookx = i[0];
        							rooky = i[1];
        							finalx = kingx - dx;
        							finaly = kingy - dy;
        						}
        					}
    						else
    						{
        						int dx = i[0] - t[0];
        						int dy = i[1] - t[1];
        						if(dx != 0)
        							dx /= Math.abs(dx);
        						else if(dy != 0)
        							dy /= Math.abs(dy);
        						// Standard castle: the king moves two squares toward the rook and
        						// the rook lands beside it on the inside. Example: t=(4,0),
        						// i=(7,0) gives king (6,0) and rook (5,0).
        						kingx = t[0] + 2 * dx;
        						kingy = t[1] + 2 * dy;
    							rookx = i[0] + dx / 2;
    							rooky = i[1] + dy / 2;
    							if(tiles[rookx][rooky].getPiece() == null)
    							{
    								rookx = rookx + dx / 2;
        							rooky = rooky + dy / 2;
    							}
    							finalx = kingx - dx;
    							finaly = kingy - dy;
    						}
    						// The board is updated for both pieces before the sprites follow. The
    						// king sprite leaves t before the rook sprite lands, which matters
    						// when the rook's final square is t.
    						this.board.decided(t, new int[]{kingx, kingy});
	        				this.board.decided(new int[]{rookx, rooky}, new int[]{finalx, finaly});
	        				tiles[kingx][kingy].movePiece(selected.getPiece());
	        				tiles[t[0]][t[1]].removePiece();
	        				tiles[finalx][finaly].movePiece(tiles[rookx][rooky].getPiece());
	        				tiles[rookx][rooky].removePiece();
	        				prevCastle = new int[]{kingx, kingy, finalx, finaly};
    					}
    					else
    					{
    						// The destination is emptied first so a captured sprite does not stay
    						// under the moving piece.
    						tiles[i[0]][i[1]].removePiece();
        					tiles[i[0]][i[1]].movePiece(selected.getPiece());
        					tiles[t[0]][t[1]].removePiece();
    					}
        				//Clear the shown moves
        				for(int s = 0; s < board.move.size(); s++)
        				{
        					tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor(
        							tiles[board.move.get(s)[0]][board.move.get(s)[1]].color);
        				}
        				selected.getTexture().setColor(selected.color);
        				selected = null;
        				//If you gotta choose your switch piece
        				if(!special && checkPonds(i))
        				{
        					switchPiecePos = i;
        					selectPiece();
        					prevSwitch = true;
        				}
        				showLastMoves(t, i);
        				reshowLastMoves();
        				// turn advances below, so pickupPond keeps the player who still has to
        				// pick a switch piece while paused.
        				if(paused)
        					pickupPond = turn;
        				// This is the player who just moved, used by updatePColors. This local int
        				// shadows the float[] field pre.
        				int pre = turn;
        				if(resourcesManager.online)
        					syncWithMatch();
        				//This big thing determines the next turn
    					do
    					{
    						turn = (turn + 1) % resourcesManager.playerNum;
    						//If the person is dead, or online and his participant status is 4 or 5, we go one further.
    					}while(!board.players[turn].playing || 
    							resourcesManager.online && resourcesManager.onlineHelper.getCreatorID().equals(resourcesManager.onlineHelper.getMyID()) && flags[turn] == 0 
    								&& resourcesManager.onlineHelper.getNextParticipantId(turn, resourcesManager.flags) != null 
    								&& (resourcesManager.onlineHelper.mMatch.getParticipantStatus(resourcesManager.onlineHelper.getNextParticipantId(turn, resourcesManager.flags)) == 4 ||
    								resourcesManager.onlineHelper.mMatch.getParticipantStatus(resourcesManager.onlineHelper.getNextParticipantId(turn, resourcesManager.flags)) == 5));
    					
	        			board.turn = turn;
	        			int p = turn;
	        			//Update the colors
	        			updatePColors(pre, p);
	        			// No update is sent to the match while paused.
	        			if(!paused && resourcesManager.online)
	        				tellOthers(false, false);
        			}
        			else
        			{
        				for(int s = 0; s < board.move.size(); s++)
        				{
        					tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor(
        							tiles[board.move.get(s)[0]][board.move.get(s)[1]].color);
        				}
        				selected.getTexture().setColor(selected.color);
        				selected = null;
            			reshowLastMoves();
        			}
    				//Update the points in four-player games
	    			if(resourcesManager.playerNum == 4)
	    				updatePoints();
	    		}
    			else
    			{
    				// inBoard guards the tiles lookup against touches outside the board.
    				if(board.inBoard(i[0], i[1]) && tiles[i[0]][i[1]].getPiece() != null)
    				{
    					//if the piece selected isn't empty and it's your turn
	    				if(turn == board.board[i[0]][i[1]].thing.info[0])
	    				{
		    				//calculate the possible moves
		    				board.getMove(i);
		    				//turn the move tiles' color into visible
			    			for(int s = 0; s < board.move.size(); s++)
			    			{
			    				// Last-move markers on a tile of a possible move are parked at
			    				// (-100,-100), off the board, so the move color shows.
			    				for(int d = 0; d < resourcesManager.playerNum; d++)
			    				{
			    					if(lastmoves[d] != null)
					    				if(lastmoves[d].getPrev().pos[0] == board.move.get(s)[0] && board.move.get(s)[1] == lastmoves[d].getPrev().pos[1])
					    				{
					    					selectedTile[d][0].setPosition(-100F, -100F);
					    				}
					    			if(lastmoves[d] != null)
					    				if(lastmoves[d].getAfter().pos[0] == board.move.get(s)[0] && board.move.get(s)[1] == lastmoves[d].getAfter().pos[1])
					    				{
					    					selectedTile[d][1].setPosition(-100F, -100F);
					    				}
			    				}
				    			tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor(possibleColors[turn]);
				    		}
			    			if(lastmoves[turn] != null && lastmoves[turn].getAfter().pos[0] == i[0] && i[1] == lastmoves[turn].getAfter().pos[1])
		    				{
		    					selectedTile[turn][0].setPosition(-100F, -100F);
		    				}
			    			selected = tiles[i[0]][i[1]];
			    			selected.getTexture().setColor(selectedColor);
	    				}
    				}
    			}
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Sends the saved game plus message to the match with the current turn. increase or decrease
     * shift turn only for this send, and turn is restored at the end. decrease steps back one
     * seat, then forward to the first playing seat, so a playing turn is kept. Example: with 4
     * players and seat 2 playing, decrease sends 2, and increase sends 3 if seat 3 plays.
     */
    public void tellOthers(boolean increase, boolean decrease)
    {
    	int orig = turn;
    	if(increase)
    	{
    		syncWithMatch();
    		do
    		{
    			turn = (turn + 1) % resourcesManager.playerNum;
    		}while(!board.players[turn].playing);
    	}
    	if(decrease)
    	{
    		syncWithMatch();
    		turn = (turn - 1 + resourcesManager.playerNum) % resourcesManager.playerNum;
    		do
    		{
    			turn = (turn + 1) % resourcesManager.playerNum;
    		}while(!board.players[turn].playing);
    	}
    	String s = save(true);
    	s += message;
    	resourcesManager.onlineHelper.updateTurn(s, turn, flags);
		// message is kept only on the creator's device, and only when the turn is its own seat or
		// flags[turn] is 1. In every other case it is cleared after sending.
		if(!resourcesManager.onlineHelper.getMyID().equals(resourcesManager.onlineHelper.getCreatorID()) || 
				(resourcesManager.onlineHelper.getMyID().equals(resourcesManager.onlineHelper.getCreatorID()) && myPlayer != turn && flags[turn] != 1))
		{
			message = "";
		}
		if(increase || decrease)
			turn = orig;
    }
    
    //Erase the last move of player p
    private void eraseMoves(int p)
    {
    	// Exceptions are ignored so a missing last move only skips the recolor. lastmoves[p] is
    	// cleared either way.
    	try
		{
    		Tile t = tiles[lastmoves[p].getPrev().pos[0]][lastmoves[p].getPrev().pos[1]];
    		t.getTexture().setColor(t.color);
		}
		catch(Exception e)
		{
			
		}
		try
		{
			Tile t = tiles[lastmoves[p].getAfter().pos[0]][lastmoves[p].getAfter().pos[1]];
			t.getTexture().setColor(t.color);
		}
		catch(Exception e)
		{
			
		}
    	lastmoves[p] = null;
    }
    
    /**
     * Hands player lose over to win: team, piece colors, pieces on the board, and every thing
     * except those with info[1] equal to 5.
     */
    private void setConquer(int win, int lose)
	{
    	//Remove move colors
		if(lastmoves[lose] != null)
		{
			tiles[lastmoves[lose].getPrev().pos[0]][lastmoves[lose].getPrev().pos[1]].getTexture().setColor(
					tiles[lastmoves[lose].getPrev().pos[0]][lastmoves[lose].getPrev().pos[1]].color);
			tiles[lastmoves[lose].getAfter().pos[0]][lastmoves[lose].getAfter().pos[1]].getTexture().setColor(
					tiles[lastmoves[lose].getAfter().pos[0]][lastmoves[lose].getAfter().pos[1]].color);
		}
		for(int s = 0; s < board.move.size(); s++)
		{
			tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor(
					tiles[board.move.get(s)[0]][board.move.get(s)[1]].color);
		}
		//switch player team
		this.board.team[lose] = this.board.team[win];
		int i;
		//switch color of the pieces to the person who won
		for(i = 0; i < this.players[lose].getPieces().size(); i++)
		{
			if(this.players[lose].getPieces().get(i) != null)
			{
				if(this.board.inBoard(((Piece) this.players[lose].getPieces().get(i)).pos[0], ((Piece) this.players[lose].getPieces().get(i)).pos[1]) && ((Piece) this.players[lose].getPieces().get(i)).type != 5)
				{
					Piece p = (Piece) this.players[lose].getPieces().get(i);
					p.getmTexture().setColor(playerColors[win]);
					this.players[win].getPieces().add(p);
				}
			}
		}
	    //Give the loser's things to the winner
		for(i = 0; i < this.board.players[lose].things.size(); i++)
		{
			if(this.board.players[lose].things.get(i) != null)
			{
				if(this.board.players[lose].things.get(i).info[1] != 5)
				{
					int[] in = this.board.players[lose].things.get(i).info;
					in[0] = win;
					// origplayer is set only on the first conquest, so a thing passed on again
					// still points to its first owner.
					if(this.board.players[lose].things.get(i).origplayer == -1)
						this.board.players[lose].things.get(i).origplayer = lose;
					this.board.players[win].things.add(this.board.players[lose].things.get(i));
					this.board.players[win].numthings++;
					// info[2] is the thing's index in its owner's list, moved here to the new
					// slot.
					in[2] = this.board.players[win].things.size() - 1;
					this.board.players[win].things.get(in[2]).info = in;
					// Entries are set to null rather than removed, so the info[2] indices of the
					// other things stay valid.
					this.board.players[lose].things.set(i, null);
					this.board.players[lose].numthings--;
				}
			}
		}
		//Empty the list of pieces
		for(i = 0; i < this.players[lose].getPieces().size(); i++)
		{
			if(this.players[lose].getPieces().get(i) != null)
			{
				// Only pieces whose pos[0] isn't -1 are dropped. The rest stay in the loser's
				// list.
				if(((Piece) this.players[lose].getPieces().get(i)).pos[0] != -1)
				{
					this.players[lose].getPieces().set(i, null);
				}
			}
		}
		for(i = 0; i < this.board.players[lose].things.size(); i++)
		{
			if(this.board.players[lose].things.get(i) != null)
			{
				this.board.players[lose].things.set(i, null);
			}
		}
		board.recalculateThereBefores();
	}
    
    /**
     * Reverses setConquer. The loser's lists are rebuilt from the winner's entries that came from
     * lose, and its team is restored from resourcesManager.team. The winner's entries are set to
     * null in place.
     */
    private void unsetConquer(int win, int lose)
	{
    	//Color the loser's last move tiles
		if(lastmoves[lose] != null)
		{
			tiles[lastmoves[lose].getPrev().pos[0]][lastmoves[lose].getPrev().pos[1]].getTexture().setColor(
					playerColors[lose]);
			tiles[lastmoves[lose].getAfter().pos[0]][lastmoves[lose].getAfter().pos[1]].getTexture().setColor(
					playerColors[lose]);
		}
		//Empty the list of pieces
		this.players[lose].getPieces().clear();	
	    //Empty the list of things
		this.board.players[lose].things.clear();
		//switch player team
		this.board.team[lose] = resourcesManager.team[lose];
		//Re-give pieces back to other player
		int i;
		//switch color of the pieces back to original player
		for(i = 0; i < this.players[win].getPieces().size(); i++)
		{
			if(this.players[win].getPieces().get(i) != null)
			{
				// Only pieces still on the board whose board thing has origplayer lose go back.
				if(this.board.inBoard(((Piece) this.players[win].getPieces().get(i)).pos[0], ((Piece) this.players[win].getPieces().get(i)).pos[1]) && this.board.board[((Piece) this.players[win].getPieces().get(i)).pos[0]][((Piece) this.players[win].getPieces().get(i)).pos[1]].thing.origplayer == lose)
				{
					Piece p = (Piece) this.players[win].getPieces().get(i);
					p.getmTexture().setColor(playerColors[lose]);
					this.players[lose].getPieces().add(p);
					this.players[win].getPieces().set(i, null);
				}
			}
		}
		//Give back the things too
		for(i = 0; i < this.board.players[win].things.size(); i++)
		{
			if(this.board.players[win].things.get(i) != null)
			{
				if(this.board.players[win].things.get(i).info[1] != 5 && this.board.players[win].things.get(i).origplayer == lose)
				{
					int[] in = this.board.players[win].things.get(i).info;
					in[0] = lose;
					if(this.board.players[win].things.get(i).origplayer == lose)
						this.board.players[win].things.get(i).origplayer = -1;
					this.board.players[lose].things.add(this.board.players[win].things.get(i));
					this.board.players[lose].numthings++;
					in[2] = this.board.players[lose].things.size() - 1;
					this.board.players[lose].things.get(in[2]).info = in;
					this.board.players[win].things.set(i, null);
				}
			}
		}
	}
    
    //Determine if the last moves can be shown
    private void reshowLastMoves()
    {
		//Turn the moves back on
		for(int x = 0; x < resourcesManager.playerNum; x++)
		{
			if(lastmoves[x] != null && board.players[x].playing)
			{
				tiles[lastmoves[x].getPrev().pos[0]][lastmoves[x].getPrev().pos[1]].getTexture().setColor(playerMovesColors[x]);
		    	tiles[lastmoves[x].getAfter().pos[0]][lastmoves[x].getAfter().pos[1]].getTexture().setColor(playerMovesColors[x]);
				selectedTile[x][0].setPosition(lastmoves[x].getPrev().getTexture().getX(), lastmoves[x].getPrev().getTexture().getY());
				selectedTile[x][1].setPosition(lastmoves[x].getAfter().getTexture().getX(), lastmoves[x].getAfter().getTexture().getY());
			}
		}
		
		//Determine if two players moved to the same tile
		boolean chosen = false;
		// Walks the other seats backwards from the one before turn, never visiting turn itself.
		// Example: with 4 players and turn 0 it visits 3, 2, 1. chosen is not reset per seat, so
		// after the first overlap every later one moves x's after marker onto its prev tile.
		for(int i = (turn - 1 + resourcesManager.playerNum) % resourcesManager.playerNum; i != turn;i = (i - 1 + resourcesManager.playerNum) % resourcesManager.playerNum)
		{
			for(int x = 0; x < resourcesManager.playerNum; x++)
			{
				if(lastmoves[x] != null && board.players[x].playing && lastmoves[i] != null && board.players[i].playing && x != i
						&& selectedTile[x][1].getX() == selectedTile[i][1].getX() 
						&& selectedTile[x][1].getY() == selectedTile[i][1].getY())
				{
					if(!chosen)
						chosen = true;
					else
					{
						//Only the first one found keeps its marker on the shared tile
						selectedTile[x][1].setPosition(lastmoves[x].getPrev().getTexture().getX(), lastmoves[x].getPrev().getTexture().getY());
					}
				}
			}
		}
    }
}
