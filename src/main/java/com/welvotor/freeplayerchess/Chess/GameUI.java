/*
 * Runs one chess match on an AndEngine scene for two or four seats, played locally against
 * computer seats or online through a turn-based match. The scene lays out board squares, side
 * tiles for captured pieces and piece sprites, then turns taps into moves. touch checks and
 * applies a human move on both the Board model and the Tile sprites and records it in lastmoves
 * for markers and undo. The per-frame update plays computer seats through nextTurn and, online,
 * sends the state with tellOthers. Shared state is the static tiles grid, board, players, turn and
 * paused, which every overlay (check warning, promotion choice, pause menu, end screens) sets so
 * touches reach its texts instead of the board. Games persist as one comma-separated string
 * written by save and read back by loadV111 and loadPieces111 or the older readers; createScene
 * must run first, because it builds the colors, squares, players and board they all index.
 */
package com.welvotor.freeplayerchess.Chess;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLES20;
import android.util.Log;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.vungle.publisher.VungleAdEventListener;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.InfoGameScene;
import com.welvotor.freeplayerchess.R;
import com.welvotor.freeplayerchess.ResourcesManager;
import com.welvotor.freeplayerchess.SceneManager;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * Game scene that handles board touches, scroll and pinch zoom, and turn-based match updates.
 * It is the main chess scene for one match: it builds the board, the side tiles and the pieces
 * for 2 or 4 players, and one instance handles both board input and remote turn updates.
 */
public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener,
        PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener{
    /**
     * Scene coordinates of the last ACTION_DOWN. A later move event farther than the square root
     * of a tile's width from this point marks the gesture as a drag, so its ACTION_UP is not
     * treated as a board tap.
     */
    private float startTouchx = 0;
    private float startTouchy = 0;
	/**
	 * Pans the camera through the onScroll callbacks; onSceneTouchEvent disables it while a pinch
	 * is active and enables it again on the next ACTION_DOWN.
	 */
	private SurfaceScrollDetector mScrollDetector;
    private PinchZoomDetector mPinchZoomDetector;
    /**
     * Upper bound for pinch zoom, set to 2 in createScene; defaultZoom, set to 1, is the lower
     * bound and the value the camera returns to on every reset.
     */
    private float maxZoom;
    private float defaultZoom;
    /**
     * Zoom factor at the start of the current pinch, and afterwards the clamped result, so
     * onPinchZoom multiplies one fixed base instead of compounding the live camera zoom.
     */
    private float zoom;
    Piece p;
    Sprite background;
    /**
     * Tile of the piece the local player has picked, or null. While set, the next tap is a move
     * attempt in touch; every path that ends the attempt gives the tile its base color back and
     * sets this to null.
     */
    Tile selected = null;
    boolean b = false;
    /**
     * update advances a human seat's turn only when this is true; onSceneTouchEvent clears it
     * before passing each board tap to touch.
     */
    private boolean done = false;
    /**
     * Board squares indexed [x][y], with the same length on both axes. On the four-seat board the
     * cut-off corner blocks stay null, so loops over it must skip nulls. Being static, it is
     * shared by every instance of the scene.
     */
    static Tile[][] tiles;
    /**
     * Sixteen side tiles per seat, indexed [seat][slot] and filled by addPTile; updatePColors
     * tints the row of the seat on turn and dims the row of the seat before it.
     */
    private Tile[][] pTiles;
    //Board class which determines where every piece can move to
    private Board board;
    /**
     * Base grey of squares whose index sum is odd; tile2 is the grey of the even ones, as addTile
     * assigns them.
     */
    private Color tile1;
    private Color tile2;
    /**
     * Tint of each seat's piece sprites, indexed by seat; conquest and undo recolor pieces that
     * change hands from this array.
     */
    private Color[] playerColors;
    /**
     * Tint for the two squares and the two markers of each seat's last move.
     */
    private Color[] playerMovesColors;
    /**
     * Tint of the side tiles of the seat on turn when the indicate option is on.
     */
    private Color[] playerTilesColors;
    /**
     * Tint laid on every legal destination square after a piece is selected, indexed by the seat
     * on turn.
     */
    private Color[] possibleColors;
    private Color selectedColor;
    /**
     * Dim grey used for the side tiles of seats not on turn; it is also the base color every side
     * tile is created with.
     */
    private Color deadT;
    private Color movesColor;
    //Markers on the last move of each player
    private Sprite[][] selectedTile;
    /**
     * One undo button per seat, or null for seats that get none; setUndos decides which exist, and
     * onSceneTouchEvent hit-tests them in seat order.
     */
    private Sprite[] undo;
    /**
     * Seat whose undo button was tapped; the OK handler of the dialog in startAd passes it to
     * undoTurns.
     */
    int undoP = 0;
    //Last move of each player
    private Move[] lastmoves;
    /**
     * Half of the camera size minus one tile, in scene units. initBoard, getID and addPTile all
     * place things relative to this point, so the three must stay in agreement.
     */
    private int centerX;
    private int centerY;
    /**
     * View side of each seat: piece sprites and side tiles. The rule data for the same seats lives
     * in board.players, and both must be changed together.
     */
    private Player[] players;
    //Current player turn
    protected int turn;
    /**
     * These two choose which paused overlay onSceneTouchEvent routes to: the end screen or the
     * player-died screen.
     */
    private boolean endofgame = false;
    private boolean playerdied = false;
    //Touch position kept while the check dialog is shown
    private float[] pre;
    /**
     * Set by the leave buttons; update calls doExit at the start of the next frame.
     */
    private boolean exit = false;
    /**
     * Records the seat that was moving when its move left the scene paused, for example by opening
     * the promotion choice.
     */
    private int pickupPond = 0;
    /**
     * Rest of the save string after the header fields, consumed token by token from the front:
     * first by the piece loaders, then by loadMessages for the online records that follow the
     * pieces.
     */
    private String loadData;
    /**
     * Save format found by checkLoadVersion: 111, 107, or 100 for the oldest. A game in format 107
     * cannot be undone, as onSceneTouchEvent checks.
     */
    private int loadVersion;
    /**
     * Set just before the replay of pre, so the replayed touch is let through.
     */
    private boolean allow = false;
    /**
     * Set by touch when the move just made needs a promotion choice; showLastMoves or nextTurn
     * copies it into the new Move and clears it.
     */
    protected boolean prevSwitch = false;
    /**
     * King square and rook destination {kingx, kingy, rookx, rooky} of the castle just made,
     * copied into the next Move and then cleared; undoTurns reads the values back from that Move.
     */
    protected int[] prevCastle;
    //Switch piece Options
    private boolean selectPiece = false;
    /**
     * Board square of the pawn waiting for its promotion; the choice handlers pass it to
     * switchPiece.
     */
    private int[] switchPiecePos;
    /**
     * Overlay texts. Each is attached and registered only while its overlay is shown, and
     * onSceneTouchEvent forwards paused touches to them by hit test.
     */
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
    /**
     * True while the frame-spacing timer set by update is running; update skips all turn logic
     * until it fires.
     */
    public boolean hold = false;
    /**
     * Corner bound of the four-seat board: a square is cut off when both of its indices are at
     * least maxw or at most 2, each bound moved one step outward for a small board with layout 0.
     */
    private int maxw;
    /**
     * Side length of the four-seat board: 14, or 12 for the small board.
     */
    private int maxl;
    /**
     * True once the current touch has moved beyond the tap threshold; its ACTION_UP then only ends
     * a scroll.
     */
    private boolean isMoving;
    /**
     * Blocks board taps and turn advance in update. Every overlay sets it, and the flags around it
     * choose which overlay gets the touches.
     */
    private boolean paused = false;
    private boolean menupaused = false;
    private IUpdateHandler updater;
    /**
     * Board-model turn read from a save; createScene copies it into board.turn once the Board
     * exists.
     */
    private int loadboardturn;
    /**
     * Online records waiting to be sent, each a comma-terminated run of numbers. tellOthers and
     * setWin send them after the save string; tellOthers then clears them.
     */
    private String message = "";
    /**
     * Local seat. Only online play sets it, so offline it stays 0 and the board is drawn from seat
     * 0's side.
     */
    private int myPlayer;
    private boolean goOnline = false;
    private int[] points;
    private AlertDialog mAlertDialog;
    /**
     * Registered in createScene; a reward from the interstitial clears waitAd, so the timer in
     * startAdBeginning does not fall back to the second ad source.
     */
    AdColonyRewardListener adColonylistener;
    /**
     * Are we on a 4 people game on small board.
     */
    private boolean smallBoard;
    /**
     * flags[i] 1-->computer
     * 		0------>human.
     */
    private int[] flags;
    /**
     * Ad event listener installed by callVungle; a completed view or a click clears waitAd, which
     * stops further callVungle ticks from playing.
     */
    private final VungleAdEventListener vungleListener2 = new VungleAdEventListener()
    {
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
    		// Failure is only shown as a toast; waitAd is left as it was.
    		ResourcesManager.getInstance().game.toastOnUIThread("Unable to play ad");
    		int x = 0;
    		int i = x + 1;
    	}

    	@Override
    	public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {}
    };
    /**
     * True while an ad is still owed; startAdBeginning sets it and either the reward listener or
     * the view listener clears it.
     */
    private boolean waitAd = true;
    
    /**
     * Handles one board tap at scene point (x, y) in two phases. With no selection, a tap on a
     * piece owned by the seat on turn selects it and tints its legal squares from board.getMove.
     * With a selection, a legal destination performs the move on both the board model and the tile
     * sprites, while any other tap only clears the selection. Returns true when the acting seat
     * may play, even if nothing changed, and false when paused or when it is not this device's
     * turn.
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
    				// getID can return indices off the board: the selection branch checks them
    				// with board.inBoard, the move branch passes them straight to board.canMove.
    				// The origin is copied here because selected is cleared before showLastMoves
    				// needs it.
    				t[0] = selected.pos[0];
    				t[1] = selected.pos[1];
    				//if a move can be made
    				if(board.canMove(t, i[0], i[1]))
    				{
    					// With the resetZoom option, every legal move snaps the camera back to the
    					// default zoom.
    					if(resourcesManager.resetZoom)
    					{
    						zoom = defaultZoom;
    						camera.setZoomFactor(zoom);
    					}
    					//But it can cause a check
    					if(!allow)
    					{
    						// A check reported for this move stops it before anything changes:
    						// highlights are restored, the tap is kept in pre and the scene is
    						// paused behind a dialog. Four seats get the iknow and oups choices,
    						// where iknow replays the tap with allow set; two seats only get ok,
    						// which cancels the move.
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
    							// A destination holding a piece of the same owner (info[0]) is how
    							// a castle is asked for: the king at t is tapped onto its own rook
    							// at i.
    							special = true;
    					}
    					//if not castling
    					if(!special)
    					{
    						//The captured piece, read before decided puts the mover on its square
    						Board.Thing eaten = board.board[i[0]][i[1]].thing;
    						//We record the move on the board
    						int turnpos = board.decided(selected.pos, i);
    						//If there was a piece
        					if(tiles[i[0]][i[1]].getPiece() != null)
        					{
        						// A king was captured. The value board.decided returned, turnpos,
        						// is used from here on as the seat that lost it: setLose,
        						// removeDead and setConquer all get it.
        						if(tiles[i[0]][i[1]].getPiece().type == 5)
        						{
        							//Do stuff when the king dies
        							boolean end = true;
        							// end stays true when every seat still playing shares one
        							// team. Example: teams {0, 1, 0, 1} with only seats 0 and 2
        							// playing give te 0 twice, so the game ends; seats 0 and 1
        							// playing differ, so it goes on.
        							int te = -1;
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
        							// After decided the destination holds the mover, so its owner
        							// is the seat passed to setWin.
        							if(end)
        								setWin(board.board[i[0]][i[1]].thing.info[0]);
        							else
        							{
        								// The died overlay appears when the notify option is on or
        								// the game is online; online, setLose also queues and
        								// sends the loss record.
        								if(resourcesManager.notify || resourcesManager.online)
        								{
        									setLose(turnpos, true);
        								}
        								// Conquer takes precedence: the dead seat's pieces change
        								// owner instead of leaving the board.
        								if(resourcesManager.removedead && !resourcesManager.conquer)
        									removeDead(turnpos);
        								if(resourcesManager.conquer)
        									setConquer(board.board[i[0]][i[1]].thing.info[0], turnpos);
        							}
        						}
        						//If the dead was part of some other player's side
                				//We add it to the list of dead
        						if(eaten.origplayer != -1)
        						{
            						// A piece conquered earlier (origplayer other than -1) goes to
            						// its first owner's side tiles; any other goes to turnpos's.
            						players[eaten.origplayer].deadP(tiles[i[0]][i[1]].getPiece());
            					}
        						else
        							players[turnpos].deadP(tiles[i[0]][i[1]].getPiece());
        					}
        					//A two-player game ends on checkmate
        					if(resourcesManager.playerNum == 2 && board.checkmate)
        					{
        						// In a two-seat game, board.checkmate read right after the move
        						// was applied ends the game for the mover.
        						setWin(board.board[i[0]][i[1]].thing.info[0]);
        					}
    					}
    					if(special)
    					{
    						// finalx and finaly start at the king's origin and end as the rook's
    						// destination.
    						int finalx = t[0];
    						int finaly = t[1];
    						int kingx;
    						int kingy;
    						int rookx;
    						int rooky;
    						// Four-seat boards outside layout 0 also allow diagonal castles. dx
    						// and dy become unit steps and the king moves one step toward the
    						// rook. In a straight castle the rook lands on the king's origin: from
    						// t (3, 5) onto a rook at (6, 5), the king goes to (4, 5) and the rook
    						// to (3, 5).
    						if(resourcesManager.playerNum != 2 && resourcesManager.layout != 0)
        					{
        						int dx = i[0] - t[0];
        						int dy = i[1] - t[1];
        						if(dx != 0)
        							dx /= Math.abs(dx);
        						if(dy != 0)
        							dy /= Math.abs(dy);
        						// A diagonal castle keeps the rook on a line through the king's
        						// origin: when i[0] is more than one column from t[0] the rook
        						// lands on (t[0], i[1]), else on (i[0], t[1]).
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
        						// Classic castle: the king moves two squares. When dx or dy is a
        						// unit step, dx / 2 or dy / 2 is 0 in integer division, so the
        						// rook is taken from i itself and only moves on if that square is
        						// empty. Example: king t (4, 0) onto rook i (7, 0) gives dx 1,
        						// king to (6, 0), rook to (5, 0).
        						int dx = i[0] - t[0];
        						int dy = i[1] - t[1];
        						if(dx != 0)
        							dx /= Math.abs(dx);
        						else if(dy != 0)
        							dy /= Math.abs(dy);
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
    						// Both moves reach the model before the sprites follow, king first,
    						// then rook. prevCastle keeps king square and rook destination for the
    						// Move that showLastMoves builds.
    						this.board.decided(t, new int[]{kingx, kingy});
	        				this.board.decided(new int[]{rookx, rooky}, new int[]{finalx, finaly});
	        				tiles[kingx][kingy].movePiece(selected.getPiece());
	        				tiles[t[0]][t[1]].removePiece();
	        				tiles[finalx][finaly].movePiece(tiles[rookx][rooky].getPiece());
	        				tiles[rookx][rooky].removePiece();
	        				prevCastle = new int[]{kingx, kingy, finalx, finaly};
	        				//A castle that checkmates ends the game too
	        				if(resourcesManager.playerNum == 2 && board.checkmate)
	        					setWin(turn);
    					}
    					else
    					{
    						// Ordinary move: the destination is cleared before the selected sprite
    						// is placed there, then the origin is cleared.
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
        					// checkPonds reads the sprite on i, so it can only run after the piece
        					// was moved there. The promotion overlay pauses the scene, but turn
        					// still advances below, so the choice handlers later run with the next
        					// seat on turn.
        					switchPiecePos = i;
        					selectPiece();
        					prevSwitch = true;
        				}
        				// Runs before turn advances, so the new Move is stored under the seat that
        				// just moved.
        				showLastMoves(t, i);
        				reshowLastMoves();
        				// paused at this point means this move opened an overlay: promotion, death
        				// or game end.
        				if(paused)
        					pickupPond = turn;
        				// This is the player who just moved, used by updatePColors.
        				int prevTurn = turn;
        				// Online, seats whose participant left are marked out before the next seat
        				// is chosen, so the loop below skips them.
        				if(resourcesManager.online)
        					syncWithMatch();
        				//This big thing determines the next turn
    					do
    					{
    						// Steps round the seats until one is still playing. Example: four
    						// seats, turn 1, seat 2 out: turn becomes 3. On the creator's device,
    						// online, a human seat whose participant has left or finished is
    						// skipped as well.
    						turn = (turn + 1) % resourcesManager.playerNum;
    						//If the person is dead, or online and has left or finished the match, we go one further.
    					}while(!board.players[turn].playing || 
    							resourcesManager.online && resourcesManager.onlineHelper.getCreatorID().equals(resourcesManager.onlineHelper.getMyID()) && flags[turn] == 0 
    								&& resourcesManager.onlineHelper.getNextParticipantId(turn, resourcesManager.flags) != null 
    								&& (resourcesManager.onlineHelper.mMatch.getParticipantStatus(resourcesManager.onlineHelper.getNextParticipantId(turn, resourcesManager.flags)) == Participant.STATUS_LEFT ||
    								resourcesManager.onlineHelper.mMatch.getParticipantStatus(resourcesManager.onlineHelper.getNextParticipantId(turn, resourcesManager.flags)) == Participant.STATUS_FINISHED));
    					
	        			// board.turn mirrors turn; the promotion handlers and the save string read
	        			// the model's copy.
	        			board.turn = turn;
	        			//Update the colors
	        			updatePColors(prevTurn, turn);
	        			// Online, the new state is sent now unless an overlay is pending; a
	        			// pending promotion is sent by removeSwitch once the piece is chosen.
	        			if(!paused && resourcesManager.online)
	        				tellOthers(false, false);
        			}
        			else
        			{
        				// A tap that is not a legal move cancels the selection and brings back the
        				// last-move colors the highlights had covered.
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
    				// Only on-board squares with a sprite can be selected, and only when the model
    				// owner (info[0]) is the seat on turn.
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
			    				// A last-move marker sitting on a legal destination is moved out
			    				// of view so the highlight shows; reshowLastMoves puts it back
			    				// once the selection ends.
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
			    			// This seat's own destination marker is hidden too when it sits under
			    			// the piece being selected.
			    			if(lastmoves[turn] != null && lastmoves[turn].getAfter().pos[0] == i[0] && i[1] == lastmoves[turn].getAfter().pos[1])
		    				{
		    					selectedTile[turn][1].setPosition(-100F, -100F);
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
     * Sends the current state online: save(true) plus the pending records, naming turn as the next
     * seat. increase first moves turn to the next playing seat; decrease steps back one and then
     * forward, which keeps turn when that seat still plays. Example: four seats all playing, turn
     * 2: increase names 3, decrease names 2. The local turn is restored at the end, so only the
     * sent value changes.
     */
    public void tellOthers(boolean increase, boolean decrease)
    {
    	int orig = turn;
    	// Both options call syncWithMatch first, so seats whose participant left are skipped.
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
		// Records are cleared once sent, except on the creator's device when the next seat is its
		// own or a computer seat, which it plays itself; those records are kept and sent again
		// with its next update.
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
    	// Each square is restored in its own try, so a missing record or a bad square only skips
    	// that step; the record is cleared in every case.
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
     * Hands seat lose over to seat win after lose's king fell in a conquer game. lose joins win's
     * team, its non-king pieces on the board are recolored and added to win's piece list, and its
     * model things are moved to win's list with owner and list index rewritten. lose's lists are
     * then emptied by setting entries to null, and board.recalculateThereBefores rebuilds the
     * model's derived state.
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
		// Legal-move highlights left from the move in progress are cleared too.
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
				// Only pieces on the board change hands; the king (type 5) and pieces already on
				// side tiles stay with lose.
				if(this.board.inBoard(this.players[lose].getPieces().get(i).pos[0], this.players[lose].getPieces().get(i).pos[1]) && this.players[lose].getPieces().get(i).type != 5)
				{
					Piece p = this.players[lose].getPieces().get(i);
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
					// info is the thing's own array: [0] owner seat, [1] type, [2] index in the
					// owner's things list. Example: win holds 16 things, after the add the list
					// has 17, so info[2] becomes 16.
					int[] in = this.board.players[lose].things.get(i).info;
					in[0] = win;
					// origplayer is set only the first time, so a piece conquered twice still goes
					// back to its first owner.
					if(this.board.players[lose].things.get(i).origplayer == -1)
						this.board.players[lose].things.get(i).origplayer = lose;
					this.board.players[win].things.add(this.board.players[lose].things.get(i));
					this.board.players[win].numthings++;
					in[2] = this.board.players[win].things.size() - 1;
					this.board.players[win].things.get(in[2]).info = in;
					// Set to null rather than removed, which keeps the indices of the remaining
					// entries valid while the loop runs.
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
				// Entries with pos[0] == -1 are already on side tiles and stay in the list.
				if(this.players[lose].getPieces().get(i).pos[0] != -1)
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
     * Reverses setConquer when undo brings a conquered king back. lose's lists are rebuilt from
     * win's entries whose origplayer is lose, its team value is taken from resourcesManager.team
     * again, and those pieces regain lose's color. lose's last-move squares are repainted in its
     * move color.
     */
    private void unsetConquer(int win, int lose)
	{
    	//Color the loser's last move tiles
		if(lastmoves[lose] != null)
		{
			tiles[lastmoves[lose].getPrev().pos[0]][lastmoves[lose].getPrev().pos[1]].getTexture().setColor(
					playerMovesColors[lose]);
			tiles[lastmoves[lose].getAfter().pos[0]][lastmoves[lose].getAfter().pos[1]].getTexture().setColor(
					playerMovesColors[lose]);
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
				// A piece counts as lose's when the model thing on its square records lose as
				// origplayer.
				if(this.board.inBoard(this.players[win].getPieces().get(i).pos[0], this.players[win].getPieces().get(i).pos[1]) && this.board.board[this.players[win].getPieces().get(i).pos[0]][this.players[win].getPieces().get(i).pos[1]].thing.origplayer == lose)
				{
					Piece p = this.players[win].getPieces().get(i);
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
					// Clearing origplayer marks the thing as held by its first owner again.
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
			// Repaints the last-move squares and markers of every seat still playing, then
			// resolves markers that share a destination square.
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
		// Walks the seats backward from the one before turn, stopping before turn itself. Example:
		// four seats, turn 0, seats 3 and 2 both ended on one square: at i 3 the pair is found and
		// chosen is set; at i 2 it is found again, and seat 3's destination marker moves back to
		// its origin square.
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

	/**
	 * Stores the move just made by the seat on turn. The old record's squares get their base color
	 * back, then a Move is built with the model's prevFirstmove and prevPoints so undo can restore
	 * them. Pending promotion, castle and capture data are each moved into it and cleared, so the
	 * next move cannot inherit them, and both markers go onto the new squares.
	 */
	private void showLastMoves(int[] from, int[] to) {
		if(lastmoves[turn]!=null){
			tiles[lastmoves[turn].getPrev().pos[0]][lastmoves[turn].getPrev().pos[1]].getTexture().setColor(tiles[lastmoves[turn].getPrev().pos[0]][lastmoves[turn].getPrev().pos[1]].color);
			tiles[lastmoves[turn].getAfter().pos[0]][lastmoves[turn].getAfter().pos[1]].getTexture().setColor(tiles[lastmoves[turn].getAfter().pos[0]][lastmoves[turn].getAfter().pos[1]].color);
			lastmoves[turn]=null;
		}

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
		selectedTile[turn][0].setPosition(move.getPrev().getTexture().getX(),move.getPrev().getTexture().getY());
		selectedTile[turn][1].setPosition(move.getAfter().getTexture().getX(),move.getAfter().getTexture().getY());
	}

	/**
	 * Clears seat turnpos's pieces from the board after its king fell: each piece still on the
	 * board (pos[0] not -1 and inside maxl), other than the king, goes to the seat's side tiles
	 * through deadP and its square is emptied. The loop reads the first 16 entries of the piece
	 * list, so the list must hold at least 16.
	 */
	private void removeDead(int turnpos) {
		Player player = players[turnpos];

		for (int i = 0; i < 16; i++) {
			if(player.getPieces().get(i).pos[0]!=-1 && player.getPieces().get(i).pos[0]<maxl && player.getPieces().get(i).pos[1]<maxl && player.getPieces().get(i).type!=5){
				// numDead counts the filled side tiles, of which each seat has 16.
				if(player.numDead<16){
					int x =player.getPieces().get(i).pos[0];
					int y =player.getPieces().get(i).pos[1];
					if(tiles[x][y].getPiece()!=null){
						players[turnpos].deadP(players[turnpos].getPieces().get(i));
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

	/**
	 * Four-seat check warning: iknow plays the move anyway, oups takes it back. touch has already
	 * set paused.
	 */
	private void isInCheck() {
		attachChild(checkText);
		registerTouchArea(iknow);
		attachChild(iknow);
		registerTouchArea(oups);
		attachChild(oups);
	}
	/**
	 * Two-seat check warning with ok as the only choice, which cancels the move.
	 */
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
	 * Tells whether the pawn (type 0) on square t has reached promotion, judged for the seat on
	 * turn. Four seats with layout 0 promote on fixed middle lines by the seat's direction: dir
	 * (0, 1) at y 7, (0, -1) at y 6, or 4 on the small board, (1, 0) at x 7, (-1, 0) at x 6 or 4.
	 * Other games promote when the next square along the piece's own dir is off the board: a dir
	 * (0, 1) pawn at y 7 on the 8x8 board looks at y 8.
	 */
	private boolean checkPonds(int[] t) {
		boolean get=false;
		if(resourcesManager.playerNum==4 && resourcesManager.layout==0){
			// This branch reads the sprite type without a null test, so t must hold a piece.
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
	 * stack around the camera center at -2.5, -1.5, -0.5, +0.5 and +1.5 text heights. Standard
	 * alpha blending lets the 1.5 s fade from 0 to 1 show.
	 */
	private void selectPiece() {
		paused = true;
		// Together with paused, this routes touches to the four choice texts in onSceneTouchEvent.
		selectPiece = true;

		switchPiece.setScale(0.75f);
		switchPiece.setPosition((camera.getCenterX()-switchPiece.getWidth()/2), camera.getCenterY()-2.5f*switchPiece.getHeight());
		switchPiece.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Each text gets its own fade, removed once finished, so repeated promotions do not pile
		// up modifiers.
		IEntityModifier iem = new AlphaModifier(1.5f, 0, 1);
		iem.setAutoUnregisterWhenFinished(true);
		switchPiece.registerEntityModifier(iem);
		attachChild(switchPiece);

		switchPieceQueen.setScale(0.75f);
		switchPieceQueen.setPosition((camera.getCenterX()-switchPieceQueen.getWidth()/2), camera.getCenterY()-1.5f*switchPieceQueen.getHeight());
		switchPieceQueen.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		iem = new AlphaModifier(1.5f, 0, 1);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceQueen.registerEntityModifier(iem);
		attachChild(switchPieceQueen);

		switchPieceRook.setScale(0.75f);
		switchPieceRook.setPosition((camera.getCenterX()-switchPieceRook.getWidth()/2), camera.getCenterY()-switchPieceRook.getHeight()/2);
		switchPieceRook.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		iem = new AlphaModifier(1.5f, 0, 1);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceRook.registerEntityModifier(iem);
		attachChild(switchPieceRook);

		switchPieceHorse.setScale(0.75f);
		switchPieceHorse.setPosition((camera.getCenterX()-switchPieceHorse.getWidth()/2), camera.getCenterY()+0.5f*switchPieceHorse.getHeight());
		switchPieceHorse.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		iem = new AlphaModifier(1.5f, 0, 1);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceHorse.registerEntityModifier(iem);
		attachChild(switchPieceHorse);

		switchPieceBishop.setScale(0.75f);
		switchPieceBishop.setPosition((camera.getCenterX()-switchPieceBishop.getWidth()/2), camera.getCenterY()+1.5f*switchPieceBishop.getHeight());
		switchPieceBishop.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		iem = new AlphaModifier(1.5f, 0, 1);
		iem.setAutoUnregisterWhenFinished(true);
		switchPieceBishop.registerEntityModifier(iem);
		attachChild(switchPieceBishop);
	}

	/**
	 * Colors by the given player and marks the player's last move, already stored by nextTurn, as
	 * a promotion.
	 */
	protected void switchPieceAI(int player,int promoted,Piece piece, int[] pos) {
		piece.getmTexture().setColor(playerColors[player]);
		board.decidedSwitchPiece(promoted,pos[0],pos[1]);
		tiles[pos[0]][pos[1]].setPromote(promoted, piece);
		attachChild(piece.getmTexture());
		if(resourcesManager.playerNum==2){
			// Rotation is seat times 180 degrees, so seat 1's new piece is drawn upside down.
			piece.getmTexture().setRotation(player*180);
			board.checkCheckmate();
			if(board.checkmate){
				setWin((turn+1)%2);
			}
		}
		lastmoves[player].setPromote(true);
	}

	/**
	 * Applies the promotion a human picked from the overlay. Color and rotation come from the
	 * owner recorded on the board at pos. touch has already advanced turn when the choice arrives,
	 * so in a two-seat game (turn + 1) % 2 is the promoting seat, and checkmate found by
	 * checkCheckmate2 makes it the winner.
	 */
	protected void switchPiece(int player,int promoted, Piece piece, int[] pos) {
		int owner = board.board[pos[0]][pos[1]].thing.info[0];
		piece.getmTexture().setColor(playerColors[owner]);
		board.decidedSwitchPiece(promoted,pos[0],pos[1]);
		tiles[pos[0]][pos[1]].setPromote(promoted, piece);
		attachChild(piece.getmTexture());
		if(resourcesManager.playerNum==2){
			piece.getmTexture().setRotation(owner*180);
			board.checkCheckmate2();
			if(board.checkmate){
				setWin((turn+1)%2);
			}
		}
	}

	/**
	 * Hides the choice texts. Online, it then sends the state that touch held back while the
	 * choice was open, now with the promoted piece in it.
	 */
	protected void removeSwitch() {
		detachChild(switchPiece);
		detachChild(switchPieceQueen);
		detachChild(switchPieceRook);
		detachChild(switchPieceHorse);
		detachChild(switchPieceBishop);
		if(resourcesManager.online){
			tellOthers(false,false);
		}
	}


	/**
	 * Frame step, called each frame by the logger installed in createScene. A pending exit is
	 * handled first. While not paused or held, offline, a computer seat plays through nextTurn and
	 * a human seat advances once done is set; online, only the match creator plays computer seats
	 * and then sends the state. Both then step turn to the next playing seat. Finally, if this
	 * pass took less than responseTime seconds, hold is set for the rest, so computer moves stay
	 * spaced out.
	 */
	public void update() {
		if(exit){
			doExit();
		}
		if (paused) return;
		else{
		float time = engine.getSecondsElapsedTotal();
		if(!hold){
			System.gc();
			int prevTurn=turn;
			if(!resourcesManager.online){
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
					updatePColors(prevTurn,turn);
					if(resourcesManager.playerNum==4){
						updatePoints();
					}
					// A computer move snaps the zoom back here under resetZoom; a human move does
					// so in touch.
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
					updatePColors(prevTurn,turn);
					if(resourcesManager.playerNum==4){
						updatePoints();
					}
				}else if(!done && (flags[turn]==0)){
					//player
				}
			}else{
				// Online turns run only while the match is active or still auto-matching.
				if(resourcesManager.onlineHelper.mMatch.getStatus()==TurnBasedMatch.MATCH_STATUS_ACTIVE || resourcesManager.onlineHelper.mMatch.getStatus() == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING){
					// Only the creator's device plays computer seats, so each computer move
					// happens once for all participants.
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

						updatePColors(prevTurn,turn);
						if(resourcesManager.playerNum==4){
							updatePoints();
						}
						syncWithMatch();
						// decrease steps back one seat and forward again, so the seat just chosen
						// here is the one named next.
						tellOthers(false, true);

					}else if(flags[turn]==0 && done){

						// A human move online: seats whose participant left are marked out before
						// the next seat is chosen.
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

						updatePColors(prevTurn,turn);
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
		// Example: responseTime 1 s and a pass of 0.2 s register a 0.8 s timer, which clears hold
		// and removes itself.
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
	 * Marks seats out whose participant left the match. Human seats (flags 0) are paired in seat
	 * order with participants in list order: flags {0, 1, 0, 1} pair seat 0 with participant 0 and
	 * seat 2 with participant 1. A leaving participant whose seat is still playing gets a toast
	 * and is marked out; if it is the creator, every computer seat is marked out too, since only
	 * the creator plays them.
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
	 * With the indicate option, dims seat pre's 16 side tiles and tints seat p's. When pre equals
	 * p the second call wins, so p ends tinted.
	 */
	private void updatePColors(int pre, int p) {
		if(resourcesManager.indicate){
			for (int i = 0; i < 16; i++) {
				pTiles[pre][i].getTexture().setColor(deadT);
				pTiles[p][i].getTexture().setColor(playerTilesColors[p]);
			}
		}
	}
	/**
	 * Registers every piece sprite of a fresh game in the Board model with owner seat, type, list
	 * index 0 and the sprite's rotation. Must run after addPieces, which chooses the squares.
	 */
	private void setBoard() {
	for (int x = 0; x < resourcesManager.playerNum; x++) {
			for (int i = 0; i < players[x].getPieces().size(); i++) {
				int[] t={players[x].getPieces().get(i).pos[0],players[x].getPieces().get(i).pos[1]};
				board.setPiece(t,new int[]{x, players[x].getPieces().get(i).type, 0},players[x].getPieces().get(i).getRotation());				
			}
		}
	}

	/**
	 * Rebuilds the scene from the match data when createScene runs again. On the update thread it
	 * disposes every piece sprite, empties the model's board and lists, resets square and
	 * side-tile colors, then reads the header with loadV111 and each seat with loadPieces111. The
	 * local player is told when the reload kills or revives its seat. Any open overlay's texts are
	 * detached and attached again so they draw after the new piece sprites.
	 */
	public void loadAgain() {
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
						
						
						// Everything from here to the messages needs match data; the overlay
						// refresh further down runs either way.
						if(resourcesManager.onlineHelper.mMatch!=null && resourcesManager.onlineHelper.mMatch.getData()!=null){
							byte[] d = resourcesManager.onlineHelper.mMatch.getData();
							if(d==null){
								Log.d("Empty data!", "Empty array---possible bug.");
							}
							String st = null;
							try {st = new String(d,"UTF-8");} catch (UnsupportedEncodingException e) {e.printStackTrace();}
							
							// A header that fails to parse only shows the update message; loading
							// goes on.
							if(!loadV111(st)) updateApp();
						
						board.turn=turn;
						// Snapshot of who was playing, taken before loadPieces111 overwrites the
						// flags.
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
						// Previous seat for the side-tile tint is (turn + n - 1) % n, so with four
						// seats and turn 0 it is 3.
						updatePColors((turn+resourcesManager.playerNum-1)%resourcesManager.playerNum,turn);

						reshowLastMoves();
						if(resourcesManager.playerNum==4){
							updatePoints();
						}
						board.restart();
						// Whatever is left in loadData after all seats are the online records.
						if(loadData.length()>1){
							loadMessages();
						}
					}
					// Detach then attach moves each text to the end of the child list, so it draws
					// above the new pieces.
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

    //load messages from other players online
    private void loadMessages(){
        // Consumes the online records at the front of loadData until at most one character is
        // left. Each record starts with a command and a seat; commands 0 (loss) and 2 (undo
        // notice) carry four acknowledgment flags, one per seat. Only the device whose seat is on
        // turn and has not acknowledged acts: it sets its flag, appends the record to message for
        // the next device and applies it. Example: 0,2,1,0,0,0, read on seat 1's turn applies
        // setLose(2, false) and queues 0,2,1,1,0,0,.
        while(loadData.length() > 1){
            //load data
            //comm num
            int pos1 = loadData.indexOf(",");
            String sp = loadData.substring(0,pos1);
            loadData = loadData.substring(pos1+1);
            int com = Integer.parseInt(sp);
            //pl num
            pos1 = loadData.indexOf(",");
            sp = loadData.substring(0, pos1);
            loadData = loadData.substring(pos1+1);
            int play = Integer.parseInt(sp);
            //get data based on the command:
            int[] vote = new int[4];
            // An unknown command reads nothing more, so the next token is taken as a command; a
            // missing comma in the command or seat token throws out of the loop.
            switch(com){
                case 0: //lose
                    try{
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[0] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[1] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[2] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[3] = Integer.parseInt(sp);
                        // The loss is applied without telling others, since this forwarded record
                        // already carries it on.
                        if(vote[turn] != 1 && isPlayerIndex(play)) {
                            //if it's for this player, do it
                            if (myPlayer == turn) {
                                vote[turn] = 1;
                                //set message for play
                                message += "0," + play + "," + vote[0] + "," + vote[1] + "," + vote[2] + "," + vote[3] + ",";
                                //lose
                                setLose(play, false);
                            }
                        }
                    }catch(Exception ex){}
                    break;
                case 1: //win
                    if(isPlayerIndex(play)) {
                        // A win record is applied on every device that reads it, whoever is on
                        // turn.
                        setWin(play);
                    }
                    break;
                case 2: //turn back
                    try{
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[0] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[1] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[2] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[3] = Integer.parseInt(sp);
                        if(vote[turn] != 1) {
                            //if it's for this player, do it
                            if (myPlayer == turn) {
                                vote[turn] = 1;
                                //set message for play
                                message += "2," + play + "," + vote[0] + "," + vote[1] + "," + vote[2] + "," + vote[3] + ",";
                                resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.player) + " " + (play+1) + " " + activity.getApplicationContext().getString(R.string.turnBack));
                            }
                        }
                    }catch(Exception ex){}
                    break;
            }
        }
    }

    private boolean isPlayerIndex(int play){
        return play >= 0 && play < resourcesManager.playerNum;
    }

    private void updateApp(){
        resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.update));
    }

    /**
     * Lets the model choose and apply a computer move, then mirrors it in the view. board.nextTurn
     * returns null when there is none; otherwise ans.player moved from ans.init to ans.fin and
     * ans.temp is the captured thing, if any. The Move is stored under ans.player as for a human
     * move, a capture goes to the side tiles of the piece's first owner, and a captured king runs
     * the same end, loss, removal and conquer steps as touch. A pawn reaching promotion always
     * becomes a queen.
     */
    private void nextTurn(){
        //presume another turn
        Board.Turn ans = board.nextTurn();
        if(ans != null) {
            int p = ans.player;
            //set tiles back
            if (lastmoves[p] != null) {
                tiles[lastmoves[p].getPrev().pos[0]][lastmoves[p].getPrev().pos[1]].getTexture().setColor(tiles[lastmoves[p].getPrev().pos[0]][lastmoves[p].getPrev().pos[1]].color);
                tiles[lastmoves[p].getAfter().pos[0]][lastmoves[p].getAfter().pos[1]].getTexture().setColor(tiles[lastmoves[p].getAfter().pos[0]][lastmoves[p].getAfter().pos[1]].color);
            }

            Move move = new Move(tiles[ans.init[0]][ans.init[1]], tiles[ans.fin[0]][ans.fin[1]], board.prevFirstmove, board.prevPoints);
            if (prevSwitch) {
                move.setPromote(true);
                prevSwitch = false;
            }
            //add castle/killing location to move (if any)
            if(prevCastle != null){
                move.setCastle(prevCastle);
                prevCastle = null;
            }
            if(board.prevKilling != null){
                move.setEatNum(board.prevKilling);
                board.prevKilling = null;
            }
            lastmoves[p] = move;
            //move selection tiles
            selectedTile[p][0].setPosition(lastmoves[p].getPrev().getTexture().getX(), lastmoves[p].getPrev().getTexture().getY());
            selectedTile[p][1].setPosition(lastmoves[p].getAfter().getTexture().getX(), lastmoves[p].getAfter().getTexture().getY());
            //check if it need to eat
            if (tiles[ans.fin[0]][ans.fin[1]].getPiece() != null && ans.temp != null) {
                // origplayer -1 means never conquered, so the owner in info[0] takes the piece.
                players[ans.temp.origplayer == -1 ? ans.temp.info[0] : ans.temp.origplayer].deadP(tiles[ans.fin[0]][ans.fin[1]].getPiece());
                //check if a player has died
                if (ans.temp.info[1] == 5) {
                    // The captured king's seat is marked out before the team test, so it no longer
                    // counts.
                    board.players[ans.temp.info[0]].playing = false;
                    boolean end = true;
                    int te = -1;
                    for (int playerIndex = 0; playerIndex < resourcesManager.playerNum; playerIndex++) {
                        if (board.players[playerIndex].playing && te == -1) {
                            te = resourcesManager.team[playerIndex];
                        } else if (board.players[playerIndex].playing && te != resourcesManager.team[playerIndex]) {
                            end = false;
                            te = resourcesManager.team[playerIndex];
                        }
                    }
                    //game is over
                    if (end) {
                        setWin(ans.player);
                    } else {
                        //do lose stuff
                        if (resourcesManager.notify || resourcesManager.online) {
                            setLose(ans.temp.info[0], true);
                        }
                        //delete the dead king
                        if (resourcesManager.removedead && !resourcesManager.conquer) {
                            removeDead(ans.temp.info[0]);
                        }
                        if(resourcesManager.conquer){
                            setConquer(ans.player, ans.temp.info[0]);
                        }
                    }

                }
                // The captured sprite is handed to the side tiles before its square is cleared.
                tiles[ans.fin[0]][ans.fin[1]].removePiece();
            }
            tiles[ans.fin[0]][ans.fin[1]].movePiece(tiles[ans.init[0]][ans.init[1]].getPiece());
            tiles[ans.init[0]][ans.init[1]].removePiece();

            //check if the pond can be promoted
            if(checkPonds(ans.fin)){
                //promote
                Sprite temp = new Sprite(0,0,!resourcesManager.retro ? resourcesManager.mQueen : resourcesManager.mQueen2,vbom);
                // Computer promotion is always to a queen (type 4), with the retro texture when
                // that style is on.
                temp.setIgnoreUpdate(true);
                switchPieceAI(board.turn,4,new Queen(temp),ans.fin);
            }
        }
        //check checkmate if playerNum == 2
        if(resourcesManager.playerNum == 2 && board.checkmate) {
            // Checkmate in a two-seat game after a computer move makes the computer seat the
            // winner.
            setWin(ans.player);
        }
    }

    /**
     * Creates the sixteen sprites of a fresh game for seat p, tinted in its color, in a fixed
     * order: rook, horse, fou twice over, eight ponds, king, queen. Player.addPiece chooses each
     * square from the piece count, seat count (4 or 2), small-board flag and local seat, and
     * returns {x, y, list index}; that square's Tile then takes the piece. The two branches differ
     * only in the seat count passed.
     */
    private void addPieces(Player p){
        //get color based on player number
        if(resourcesManager.playerNum == 4) {
            Color color = playerColors[p.pnum];
            //add pieces
            //add rooks
            for (int i = 0; i < 2; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mRook : resourcesManager.mRook2, vbom);
                temp.setColor(color);
                temp.setIgnoreUpdate(true);
                attachChild(temp);
                int pos[] = p.addPiece(new Rook(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add horses
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mHorse : resourcesManager.mHorse2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Horse(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add fous
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mFou : resourcesManager.mFou2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Fou(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add ponds
            for (int i = 0; i < 8; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mPond : resourcesManager.mPond2, vbom);
                temp.setColor(color);
                attachChild(temp);
                int pos[] = p.addPiece(new Pond(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add king
            Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mKing : resourcesManager.mKing2, vbom);
            temp.setColor(color);
            attachChild(temp);
            int pos[] = p.addPiece(new King(temp), 4, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            //add queen
            temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mQueen : resourcesManager.mQueen2, vbom);
            temp.setColor(color);
            attachChild(temp);
            pos = p.addPiece(new Queen(temp), 4, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
        }else {
            Color color = playerColors[p.pnum];
            //add pieces
            //add rooks
            for (int i = 0; i < 2; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mRook : resourcesManager.mRook2, vbom);
                temp.setColor(color);
                temp.setIgnoreUpdate(true);
                attachChild(temp);
                int pos[] = p.addPiece(new Rook(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add horses
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mHorse : resourcesManager.mHorse2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Horse(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add fous
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mFou : resourcesManager.mFou2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Fou(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add ponds
            for (int i = 0; i < 8; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mPond : resourcesManager.mPond2, vbom);
                temp.setColor(color);
                attachChild(temp);
                int pos[] = p.addPiece(new Pond(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add king
            Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mKing : resourcesManager.mKing2, vbom);
            temp.setColor(color);
            attachChild(temp);
            int pos[] = p.addPiece(new King(temp), 2, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            //add queen
            temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mQueen : resourcesManager.mQueen2, vbom);
            temp.setColor(color);
            attachChild(temp);
            pos = p.addPiece(new Queen(temp), 2, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
        }
    }

    //return the tile ID at position x and y on the screen
    public int[] getID(float x, float y){
        // Converts a scene point into board indices, the inverse of initBoard's layout. The board
        // is drawn from the local seat's side: seats 1 and 3 swap the axes, seat 1 counts y from
        // the far edge, seat 2 counts both axes from the far edges and seat 3 counts x from the
        // far edge. The result is truncated but not bounded.
        int[] i = new int[2];
        //in case the small board is turned on with 4 players
        if(resourcesManager.playerNum == 4 && smallBoard){
            if(myPlayer == 0){
                float startx = centerX - resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                // For example, with a tile width of 50 and centerX 400 on this small board,
                // startx = 400 - 300 + 25 = 125, and x = 230 gives (105)/50 = 2. (int) truncates
                // toward zero, so x up to one tile below startx still gives 0. Results outside the
                // board are not checked, so callers must bound them.
                i[0] = (int) ((x - startx)/resourcesManager.mTile.getWidth());
                i[1] = (int) ((y - starty)/resourcesManager.mTile.getHeight());
            }else if(myPlayer == 1){
                float startx = centerX - resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((x-startx)/resourcesManager.mTile.getWidth());
                i[0] = (int) ((starty - y)/resourcesManager.mTile.getHeight());
            }else if(myPlayer == 2){
                float startx = centerX + resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((startx - x)/resourcesManager.mTile.getWidth());
                i[1] = (int) ((starty - y)/resourcesManager.mTile.getHeight());
            }else if(myPlayer == 3){
                float startx = centerX + resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((startx - x)/resourcesManager.mTile.getWidth());
                i[0] = (int) ((y - starty)/resourcesManager.mTile.getHeight());
            }
            //normal board
        }else if(resourcesManager.playerNum == 4) {
            if (myPlayer == 0) {
                float startx = centerX - resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((x - startx) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((y - starty) / resourcesManager.mTile.getHeight());
            } else if (myPlayer == 1) {
                float startx = centerX - resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((x - startx) / resourcesManager.mTile.getWidth());
                i[0] = (int) ((starty - y) / resourcesManager.mTile.getHeight());
            } else if (myPlayer == 2) {
                float startx = centerX + resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((startx - x) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((starty - y) / resourcesManager.mTile.getHeight());
            } else if (myPlayer == 3) {
                float startx = centerX + resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((startx - x) / resourcesManager.mTile.getWidth());
                i[0] = (int) ((y - starty) / resourcesManager.mTile.getHeight());
            }
        }else{
            // Two seats: seat 1 sees the board turned 180 degrees. Example: tile width 40 and
            // centerX 280 give startx 460; x 430 gives (460 - 430) / 40 = 0.75, truncated to
            // column 0.
            if(myPlayer == 0) {
                float startx = centerX - 4 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - 4 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((x - startx) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((y - starty) / resourcesManager.mTile.getHeight());
            }else{
                float startx = centerX +  4 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + 4 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((startx - x) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((starty - y) / resourcesManager.mTile.getHeight());
            }
        }
        return i;
    }

	// ==========================================================
	// Board setup ( and helpers )
	// ==========================================================	
	
	public void initBoard(int w,int h) {
    	// Creates the square Tile sprites around centerX and centerY with w by h spacing, seen
    	// from the local seat, in the same index order getID reads back. Four seats use a 14x14
    	// grid (maxw 11), or 12x12 (maxw 9) for the small board; two seats use 8x8. It ends with
    	// addSelectedTile, which needs playerMovesColors already filled.
    	float startx,starty;
    	if(resourcesManager.playerNum == 4) {
	    	if(myPlayer == 0) {
	        	if(smallBoard) {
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
	    		


	    				
	    		// Skipped corners stay null. On 14x14 the corners are 3x3 (indices 0 to 2 and 11
	    		// to 13 on both axes), leaving 196 - 36 = 160 squares. On 12x12 with layout 0 they
	    		// shrink to 2x2 (0 to 1 and 10 to 11), leaving 128; with another layout they stay
	    		// 3x3, leaving 108.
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
	    	
	
	    		// Seat 1: the second index runs along screen x and the first runs up the screen
	    		// from starty.
	    		tiles = new Tile[maxl][maxl];
	    		for(int x = 0; x < maxl; x++) {
	        		for(int i = 0; i < maxl; i++) {
	        			if( (i >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || i <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0)) && (x >= maxw + (smallBoard && resourcesManager.layout == 0 ? 1 : 0) || x <= 2 - (smallBoard && resourcesManager.layout == 0 ? 1 : 0))) {
	    				}
	        			else {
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
	    		
	
	    		// Seat 2: both indices run from the opposite corner, the board turned 180 degrees.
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
	    			

	    		// Seat 3: the second index runs leftward from startx and the first runs down the
	    		// screen.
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
	    		// Two seats, seat 1: the 8x8 grid turned 180 degrees.
	    		startx = centerX + 4 * resourcesManager.mTile.getWidth() - resourcesManager.mTile.getWidth() * .5f;
	    		starty = centerY + 4 * resourcesManager.mTile.getHeight() - resourcesManager.mTile.getHeight() * .5f;
	
	    		tiles = new Tile[8][8];
	    		for(int i = 0; i < 8; i++) {
	        		for(int x = 0; x < 8; x++) {
	        			addTile(i,x,startx - ((float) i)*w,starty - ((float) x)*h);
	        		}
	        	}
	    	}
    	}
    	addSelectedTile();
    }

	
	/**
	 * Scene touch entry point. When not paused it feeds the pinch detector, then the scroll
	 * detector unless zooming, and turns a short tap (ACTION_UP without drag) into a board action:
	 * with a selection the highlights are cleared and the tap goes to touch; otherwise an undo
	 * button under the finger wins, and any other tap goes to touch. While paused it forwards the
	 * tap to the active overlay's texts, checked in order: promotion, pause menu, end screen, died
	 * screen, check warning. It always returns false.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		
		if(!paused) {
			// Online, a match that is no longer active or auto-matching only shows the cannot-move
			// message, and no gesture is processed.
			if(resourcesManager.online && resourcesManager.onlineHelper.mMatch.getStatus() != TurnBasedMatch.MATCH_STATUS_ACTIVE &&  resourcesManager.onlineHelper.mMatch.getStatus() != TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING) {
				resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.cannotMove));
			}
			else {
		    	this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);			
	
		        if(this.mPinchZoomDetector.isZooming()) {
		                this.mScrollDetector.setEnabled(false);
		        } else {
		             if(pSceneTouchEvent.isActionDown()) {
		                this.startTouchx = pSceneTouchEvent.getX();
		                this.startTouchy = pSceneTouchEvent.getY();
		                this.isMoving = false;
		                 this.mScrollDetector.setEnabled(true);
		             } else if(pSceneTouchEvent.isActionMove()) {
		            	 double length = Math.sqrt(Math.pow((pSceneTouchEvent.getX() - this.startTouchx),2) + Math.pow((pSceneTouchEvent.getY() - this.startTouchy),2));
		            	 // The drag threshold is the square root of a tile's width, so a 64-unit
		            	 // tile gives 8 units; square (4, 4) exists on every board size initBoard
		            	 // builds.
		            	 if(length > Math.sqrt(tiles[4][4].getTexture().getWidth())) this.isMoving = true;
		            	 
		             } else if(pSceneTouchEvent.isActionUp() && !this.isMoving) {			
		            	 // Base colors come back before touch decides; if the tap is not a legal
		            	 // move, touch then only clears the selection.
		            	 if(selected != null) {
		            		 selected.getTexture().setColor(selected.color);
		            		 for(int s = 0; s < board.move.size(); s++ ) {
		            			 tiles[board.move.get(s)[0]][board.move.get(s)[1]].getTexture().setColor( tiles[board.move.get(s)[0]][board.move.get(s)[1]].color );
		            		 }
		            		 done = false;		                 
		            		 touch(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
		            	 }
		                 else if(undo[0] != null && undo[0].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
		                	 // A game in format 107 cannot be undone. Otherwise the dialog opens
		                	 // only when this button's seat is on turn and has a stored move.
		                	 if(loadVersion != 107) {
			                	 undoP = 0;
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
		             this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		        }
		    }
		}
		// paused overlays
		else if(paused && selectPiece) {
			// Overlay texts are driven by calling onAreaTouched directly; their handlers read only
			// the action, not the local coordinates passed.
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
			// Save-and-exit and game info exist only offline and quit only online, matching what
			// loadBack built.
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
			// Check warning: oups appears only in four-seat games. The two-seat ok text is not
			// tested here; isInCheck2 registers it as a touch area instead.
			if(oups.isVisible() && oups.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				oups.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
			else if(iknow.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				iknow.onAreaTouched(pSceneTouchEvent, 1, 1);
			}
		}
		return false;
	}

	

		
	// Ads
	

	public void startAd() {
		// Asks on the UI thread before undoing. The dialog cannot be dismissed with back; OK
		// starts the ad sequence and undoes right away for seat undoP without waiting for the ad,
		// and Cancel does nothing.
		ResourcesManager.getInstance().game.runOnUiThread(new Runnable() {
			@Override
        	public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(resourcesManager.game);
                alertDialogBuilder
                	.setTitle(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.undoTitle))
                    .setMessage(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.undoText));
                alertDialogBuilder
                	.setCancelable(false)
                    .setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),new DialogInterface.OnClickListener() {
                    	@Override
            	        public void onClick(DialogInterface dialog,int id) {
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
	
	/**
	 * Retries every 5 seconds on the engine while waitAd is set. Each tick installs
	 * vungleListener2 and plays an ad if the SDK is initialized and one is playable; otherwise it
	 * drops its own timer and calls itself, registering one follow-up. When the SDK is not
	 * initialized it also asks resourcesManager.setVungle to set it up.
	 */
	private void callVungle() {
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
            			resourcesManager.setVungle();
            			waitAd = true;
            		}
            	}
            }
        }));
	}

	
	/**
	 * Starts the ad sequence, once per new scene and again on each confirmed undo: waitAd is set
	 * and an interstitial is requested with the shared listener. If neither a reward nor a view
	 * clears waitAd within 62 seconds, callVungle takes over; the 62-second timer removes itself
	 * either way.
	 */
	public void startAdBeginning() {
		waitAd = true;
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
		
		// Creates square (i, j) at scene position (pX, pY). Odd index sums get tile1 and even ones
		// tile2, so (0, 0) gets tile2 and (0, 1) tile1; the Tile keeps that color as its base for
		// every later reset.
		int[] a = {i,j};
		Sprite t = new Sprite(pX, pY, resourcesManager.mTile, vbom);
		if((i+j)%2 == 1)
			tiles[i][j] = new Tile(t, a, tile1);
		else
			tiles[i][j] = new Tile(t, a, tile2);
		attachChild(t);		
	}  	
	
    private void addSelectedTile() {   	//	Creates the last-move markers for each player
    	// Must run after playerMovesColors is filled, which createScene does before calling
    	// initBoard.
    	selectedTile = new Sprite[resourcesManager.playerNum][2];
    	for(int i = 0; i < resourcesManager.playerNum; i++) {
        	selectedTile[i][0] = new Sprite(0, 0,resourcesManager.mSelected,vbom);
        	selectedTile[i][1] = new Sprite(0, 0,resourcesManager.mSelected,vbom);
        	this.attachChild(selectedTile[i][0]);
        	this.attachChild(selectedTile[i][1]);
        	selectedTile[i][0].setColor(playerMovesColors[i]);
        	selectedTile[i][1].setColor(playerMovesColors[i]);
        	selectedTile[i][0].setPosition(-100,-100);
        	selectedTile[i][1].setPosition(-100,-100);     	
    	}
    } 
    

	/**
	 * Lays out 16 side tiles for player p. Every case fills maxx * maxy = 16 slots, in 8x2 or 2x8
	 * grids, so the sideTiles array is always full.
	 */
	private void addPTile(int p, float w, float h) {// places the side tiles of
													// player p on the screen
		Tile[] sideTiles = new Tile[16];
		int beginx = 0, beginy = 0;
		int x = 0, y = 0;
		int maxx = 0, maxy = 0;
		int realP = p;
		// p becomes the seat's position relative to the local seat, which picks the screen side.
		// Example: four seats and myPlayer 2: seat 0 gets (4 + 0 - 2) % 4 = 2. realP keeps the
		// real seat for storing the tiles.
		p = (resourcesManager.playerNum + p - myPlayer)
				% resourcesManager.playerNum;
		if (resourcesManager.playerNum == 4) {
			if (resourcesManager.layout == 0)
				switch (p) {
				case 0:
					beginx = (int) (centerX - w * 9 + h / 2);
					beginy = centerY * 2 - (int) h;
					maxx = 8;
					maxy = 2;
					break;
				case 1:
					beginx = (int) (h);
					beginy = (int) (centerY / 2);
					maxx = 2;
					maxy = 8;
					break;
				case 2:
					beginx = (int) (centerX - w * 9 + h / 2);
					beginy = 0;
					maxx = 8;
					maxy = 2;
					break;
				case 3:
					beginx = (int) (centerX * 2 - 2 * h);
					beginy = (int) (centerY / 2);
					maxx = 2;
					maxy = 8;
					break;
				}
			else
				switch (p) {
				case 0:
					beginx = 0;
					beginy = centerY * 2 - (int) h;
					maxx = 8;
					maxy = 2;
					break;
				case 1:
					beginx = -1;
					beginy = 0;
					maxx = 8;
					maxy = 2;
					break;
				case 2:
					beginx = (int) (centerX * 2 - 7 * h);
					beginy = 0;
					maxx = 8;
					maxy = 2;
					break;
				case 3:
					beginx = (int) (centerX * 2 - 7 * h);
					beginy = centerY * 2 - (int) h;
					maxx = 8;
					maxy = 2;
					break;
				}
			int i = 0;
			for (x = 0; x < maxx; x++)
				for (y = 0; y < maxy; y++) {
					float pTx = (int) (beginx + x * w);
					float pTy = (int) (beginy + y * h);
					// The inner loop runs y fastest, so i reaches 8 when x is 4: in an 8x2 grid,
					// columns 0 to 3 stay and columns 4 to 7 move ten tile widths right, for
					// relative seats 0 and 2 unless layout is 1. Odd relative seats never shift.
					if (i >= 8 && p % 2 == 0
							&& resourcesManager.layout != 1)
						pTx = (int) (pTx + w * 10);
					Sprite s = new Sprite(pTx, pTy, resourcesManager.mTile,
							vbom);
					// A side tile's pos holds its screen position, not board indices.
					int[] pos = { (int) pTx, (int) pTy };
					sideTiles[i] = new Tile(s, pos, deadT);
					i++;
					attachChild(s);
				}
			players[realP].setTile(sideTiles);
			pTiles[realP] = sideTiles;
		} else {
			switch (p) {
			case 0:
				beginx = (int) (centerX - w * 9 + h / 2);
				beginy = centerY + (int) resourcesManager.mTile.getHeight() * 3;
				maxx = 8;
				maxy = 2;
				break;
			case 1:
				beginx = (int) (centerX - w * 9 + h / 2);
				beginy = centerY - (int) resourcesManager.mTile.getHeight() * 4;
				maxx = 8;
				maxy = 2;
				break;
			}
			int i = 0;
			for (x = 0; x < maxx; x++)
				for (y = 0; y < maxy; y++) {
					float pTx = (int) (beginx + x * w);
					float pTy = (int) (beginy + y * h);
					// With two seats, both rows of tiles are always split this way.
					if (i >= 8)
						pTx = (int) (pTx + w * 10);
					Sprite s = new Sprite(pTx, pTy, resourcesManager.mTile,
							vbom);
					int[] pos = { (int) pTx, (int) pTy };
					sideTiles[i] = new Tile(s, pos, deadT);
					i++;
					attachChild(s);
				}
			players[realP].setTile(sideTiles);
			pTiles[realP] = sideTiles;
		}
	}

	public void createText() {
		// Points labels exist only for four seats or online play, so pointsText stays null in an
		// offline two-seat game.
		if (resourcesManager.playerNum == 4
				|| resourcesManager.online)
			setPointsText();
		setSwitchPieceText();
	}

	/**
	 * Builds the promotion texts once; later calls keep the existing ones. Each choice handler
	 * acts on ACTION_UP: a new sprite of that kind (queen 4, rook 1, horse 2, fou 3, the type
	 * codes used throughout) replaces the pawn through switchPiece, then the overlay is removed
	 * and the scene unpaused. Dithering is turned on before each draw.
	 */
	public void setSwitchPieceText() {
		if (switchPiece == null) {
			switchPiece = new Text(0, 0, resourcesManager.font,
					activity.getApplicationContext().getString(
							R.string.switchPiece), vbom) {
				protected void preDraw(GLState pGLState, Camera pCamera) {
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				};
			};
		}
		if (switchPieceQueen == null)
			switchPieceQueen = new Text(
					0,
					0,
					resourcesManager.font,
					activity.getApplicationContext().getString(
							R.string.switchPieceQueen), vbom) {
				protected void preDraw(GLState pGLState, Camera pCamera) {
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				};

				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						Sprite temp = new Sprite(0, 0,
								!resourcesManager.retro ? resourcesManager.mQueen
										: resourcesManager.mQueen2, vbom);
						temp.setIgnoreUpdate(true);
						switchPiece(board.turn, 4, new Queen(temp),
								switchPiecePos);
						removeSwitch();
						paused = false;
						selectPiece = false;
						break;
					}
					return true;
				}
			};
		if (switchPieceRook == null)
			switchPieceRook = new Text(0, 0, resourcesManager.font,
					activity.getApplicationContext().getString(
							R.string.switchPieceRook), vbom) {
				protected void preDraw(GLState pGLState, Camera pCamera) {
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				};

				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						Sprite temp = new Sprite(0, 0,
								!resourcesManager.retro ? resourcesManager.mRook
										: resourcesManager.mRook2, vbom);
						temp.setIgnoreUpdate(true);
						switchPiece(board.turn, 1, new Rook(temp),
								switchPiecePos);
						removeSwitch();
						paused = false;
						selectPiece = false;
						break;
					}
					return true;
				}
			};
		if (switchPieceHorse == null)
			switchPieceHorse = new Text(0, 0, resourcesManager.font,
					activity
							.getApplicationContext()
							.getString(
									R.string.switchPieceHorse), vbom) {
				protected void preDraw(GLState pGLState, Camera pCamera) {
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				};

				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						Sprite temp = new Sprite(0, 0,
								!resourcesManager.retro ? resourcesManager.mHorse
										: resourcesManager.mHorse2, vbom);
						temp.setIgnoreUpdate(true);
						switchPiece(board.turn, 2, new Horse(temp),
								switchPiecePos);
						removeSwitch();
						paused = false;
						selectPiece = false;
						break;
					}
					return true;
				}
			};
		if (switchPieceBishop == null)
			switchPieceBishop = new Text(
					0,
					0,
					resourcesManager.font,
					activity.getApplicationContext().getString(
							R.string.switchPieceBishop), vbom) {
				protected void preDraw(GLState pGLState, Camera pCamera) {
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				};

				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						Sprite temp = new Sprite(0, 0,
								!resourcesManager.retro ? resourcesManager.mFou
										: resourcesManager.mFou2, vbom);
						temp.setIgnoreUpdate(true);
						switchPiece(board.turn, 3, new Fou(temp),
								switchPiecePos);
						removeSwitch();
						paused = false;
						selectPiece = false;
						break;
					}
					return true;
				}
			};
	}

	/**
	 * Builds the game on its first entry; later entries, found by lastmoves already being set, go
	 * to loadAgain. Settings come first, from match data, an offline save or a repeat file, since
	 * they set playerNum, flags, layout and board size for every later step. Colors, background,
	 * frame handler, board geometry, players, side tiles, Board model, pieces, markers, texts,
	 * undo buttons and touch detectors follow, then pending online records and the ad request.
	 * Online, the scene registers with the match helper on every entry.
	 */
	@Override
	public void createScene() {
		if (lastmoves == null) {
			adColonylistener = new AdColonyRewardListener() {
			    @Override
			    public void onReward(final AdColonyReward reward) {
			        waitAd=false;
			    }
			};
			// Rewards from the interstitial clear waitAd for this scene.
			AdColony.setRewardListener(adColonylistener);
			turn = 0;
			smallBoard = resourcesManager.smallerBoard;
			defaultZoom = 1;
			zoom = defaultZoom;
			maxZoom = 2f;
			
			if (resourcesManager.online
					&& resourcesManager.onlineHelper.mMatch != null) {
				if (resourcesManager.onlineHelper.mMatch.getData() != null) {
					byte[] o = resourcesManager.onlineHelper.mMatch.getData();

				    if(o==null)Log.d("Empty data!", "Empty array---possible bug.");
				    String matchData = null;
					try {
	
						matchData=new String(o,"UTF-8");

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if(!loadV111(matchData))
						updateApp();
				}
				// The local seat index comes from the match helper and the flags just loaded.
				myPlayer = resourcesManager.onlineHelper
						.getPlayerNum(resourcesManager.flags);
			} else if (resourcesManager.load) {
				// Offline save: formats 111 and 107 go through loadOffline, the oldest through
				// load.
				checkLoadVersion();
				if(loadVersion==111)
					loadOffline();
				else if(loadVersion==107)
					loadOffline();
				else
					load();
			} else if (resourcesManager.repeat) {
				// A repeat file restores only settings; the pieces are then laid out fresh.
				loadRepeat();
				resourcesManager.repeat = false;
			}
			// Game info and the setup screens read the loaded board size and king rule under these names.
			resourcesManager.smallerBoard = smallBoard;
			// dying encodes the king rule: 1 conquer, 2 remove the dead seat's pieces, 0 neither;
			// conquer wins when both are set.
			resourcesManager.dying = resourcesManager.conquer ? 1 : resourcesManager.removedead ? 2 : 0;
			if (points == null) {
				points = new int[resourcesManager.playerNum];
				for (int i = 0; i < resourcesManager.playerNum; i++)
					points[i] = 0;
			}
			if (lastmoves == null)
				lastmoves = new Move[resourcesManager.playerNum];
			deadT = new Color(0.2f, 0.2f, 0.2f);
			playerColors = new Color[4];
			playerMovesColors = new Color[4];
			playerTilesColors = new Color[4];
			possibleColors = new Color[4];
			tile1 = new Color(0.4f, 0.4f, 0.4f);
			tile2 = new Color(0.6f, 0.6f, 0.6f);
			if (!resourcesManager.retro) {
				playerColors[0] = new Color(1f, 66f / 256f, 0f);
				playerColors[1] = new Color(78f / 256f, 146f / 256f, 1f);
				playerColors[2] = new Color(150f / 256f, 175f / 256f,
						50f / 256f);
				playerColors[3] = new Color(1f, 179f / 256f,
						51f / 256f);
				for (int i = 0; i < 4; i++)
					possibleColors[i] = new Color(208f / 256f, 239f / 256f,
							1f);
				playerMovesColors[0] = new Color(164f / 256f, 75f / 256f,
						22f / 256f);
				playerMovesColors[1] = new Color(80f / 256f, 130f / 256f,
						205f / 256f);
				playerMovesColors[2] = new Color(91f / 256f, 130f / 256f,
						3f / 256f);
				playerMovesColors[3] = new Color(194f / 256f, 148f / 256f,
						17f / 256f);
				playerTilesColors[0] = new Color(128f / 256f, 47f / 256f,
						14f / 256f);
				playerTilesColors[1] = new Color(35f / 256f, 65f / 256f,
						128f / 256f);
				playerTilesColors[2] = new Color(75f / 256f, 88f / 256f,
						25f / 256f);
				playerTilesColors[3] = new Color(128f / 256f, 90f / 256f,
						25f / 256f);
				// From here each seat's side-tile tint is its last-move color, since both names
				// refer to one array.
				playerTilesColors = playerMovesColors;
			} else {
				playerColors[0] = new Color(1f, 0.2f, 0f);
				playerColors[1] = new Color(0f, 0.4f, 1f);
				playerColors[2] = new Color(0.15f, 0.6f, 0.15f);
				playerColors[3] = new Color(1f, 0.7f, 0.2f);
				// The retro style uses one color per seat for pieces, highlights, markers and side
				// tiles alike.
				possibleColors = playerColors;
				playerMovesColors = playerColors;
				playerTilesColors = playerColors;
			}
			selectedColor = new Color(252f / 256f, 252f / 256f, 252f / 256f);
			createBackground();
			flags = resourcesManager.flags;
			// onUpdate is overridden without calling super, so the logger only serves as a
			// per-frame hook for update.
			updater = new FPSLogger() {
				public void onUpdate(final float pSecondsElapsed) {
					update();
				};
			};
			this.engine.registerUpdateHandler(updater);
			int w = (int) resourcesManager.mTile.getWidth();
			int h = (int) resourcesManager.mTile.getHeight();
			// Four seats keep the camera as it is; two seats limit it to a 600 by 360 area at the
			// current zoom.
			if (resourcesManager.playerNum == 4) {
				centerX = (int) ((camera.getWidth() - resourcesManager.mTile
						.getWidth()) / 2);
				centerY = (int) ((camera.getHeight() - resourcesManager.mTile
						.getHeight()) / 2);
				pTiles = new Tile[4][16];
				initBoard(w, h);
				players = new Player[4];
				players[0] = new Player(new int[] { 0, -1 }, 0);
				players[1] = new Player(new int[] { 1, 0 }, 1);
				players[2] = new Player(new int[] { 0, 1 }, 2);
				players[3] = new Player(new int[] { -1, 0 }, 3);
				// createEnds turns scale 0 into 1 for the check texts; loadBack scales the menu by
				// 1.2 here and by 0.9 with two seats.
				createEnds(0f);
				loadBack(1.2f);
			} else {
				camera.setXMax(600);
				camera.setYMax(360);
				camera.setZoomFactor(zoom);
				camera.setBounds(0, 0, 600, 360);
				centerX = (int) ((camera.getWidth() - resourcesManager.mTile
						.getWidth()) / 2);
				centerY = (int) ((camera.getHeight() - resourcesManager.mTile
						.getHeight()) / 2);
				pTiles = new Tile[2][16];
				initBoard(w, h);
				players = new Player[2];
				players[0] = new Player(new int[] { 0, -1 }, 0);
				players[1] = new Player(new int[] { 0, 1 }, 1);
				createEnds(0.75f);
				loadBack(0.9f);
			}
			// Players must exist before addPTile, which stores the side tiles on them.
			for (int i = 0; i < resourcesManager.playerNum; i++)
				addPTile(i, w, h);
			board = new Board(resourcesManager.playerNum,
					resourcesManager.difficulty, resourcesManager.removedead,
					resourcesManager.conquer, smallBoard,
					resourcesManager.winsByPoints, resourcesManager.layout);
			// Offline: the loaders also register pieces in the Board, so setBoard runs only for a
			// new game. The load flag is cleared once used, so the next game starts fresh.
			if (!resourcesManager.online) {
				if (resourcesManager.load)
					board.turn = loadboardturn;
				if (resourcesManager.load) {
					if(loadVersion==111)
						for (int i = 0; i < resourcesManager.playerNum; i++)
							loadPieces111(i);
					else if(loadVersion==107)
						for (int i = 0; i < resourcesManager.playerNum; i++)
							loadPieces107(i);
					else
						for (int i = 0; i < resourcesManager.playerNum; i++)
							loadPieces(players[i]);
				} else
					for (int i = 0; i < resourcesManager.playerNum; i++)
						addPieces(players[i]);
				if (!resourcesManager.load)
					setBoard();
				else
					resourcesManager.load = false;
			} else {
				// Online with stored state, every seat is rebuilt from it. Without it, this device
				// starts the match: turn 0, a fresh board, and the first state sent through
				// updateTurnNull.
				if (resourcesManager.onlineHelper.mMatch != null
						&& loadData != null && loadData.length() > 1) {
					for (int i = 0; i < resourcesManager.playerNum; i++) {
						board.turn = loadboardturn;
						if(!loadPieces111(i))
							updateApp();
					}
					if(!board.players[myPlayer].playing) resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.dead));
				} else {
					turn = 0;
					for (int i = 0; i < resourcesManager.playerNum; i++)
						addPieces(players[i]);
					setBoard();
					resourcesManager.onlineHelper.updateTurnNull(save(true));
				}
			}
			// Loaded games get their stored last moves shown.
			if(loadVersion==107 || loadVersion==111)
				reshowLastMoves();
			if (resourcesManager.online) {
				if (resourcesManager.onlineHelper.mMatch != null
						&& resourcesManager.onlineHelper.mMatch.getData() != null)
					resourcesManager.load = false;
				reshowLastMoves();
			}
			// A copy, so setConquer can change teams in the model while resourcesManager.team
			// keeps the values unsetConquer restores from.
			board.team = resourcesManager.team.clone();
			// Seat 0 is dimmed first; if turn is also 0 it is tinted again by the same call.
			updatePColors(0, turn % resourcesManager.playerNum);
			createText();
			if (undo == null)
				setUndos();
			this.setOnSceneTouchListener(this);
			// Touch areas are tested front to back, and the binding enabled below keeps a gesture
			// tied to the area that received its ACTION_DOWN.
			this.setOnAreaTouchTraversalFrontToBack();
			this.mScrollDetector = new SurfaceScrollDetector(this);
			this.mPinchZoomDetector = new PinchZoomDetector(this);
			this.setTouchAreaBindingOnActionDownEnabled(true);
			// Pending online records go last, once the board and texts they act on exist.
			if (resourcesManager.online
					&& loadData != null && loadData.length() > 1)
				loadMessages();
			startAdBeginning();
		} else
			loadAgain();
		if (resourcesManager.online)
			resourcesManager.onlineHelper.setGame(this);
	}

    /**
     * Marks seat num out after its participant quit; with creator set, the computer seats go too.
     * The team test from touch then decides: one team left ends the game with setWin(te), where te
     * is the team value of the last playing seat scanned; otherwise the usual loss and removal
     * steps run. A two-seat game calls setWin(te) in any case.
     */
    protected void setPlayerQuit(int num, boolean creator) {
        board.players[num].playing = false;
        
        if(creator) {
            for(int i = 0; i < resourcesManager.playerNum; i++) {
                if(resourcesManager.flags[i] == 1) {
                    board.players[i].playing = false;
                }
            }
        }
        
        boolean end = true;
        int te = -1;
        
        for(int i = 0; i < resourcesManager.playerNum; i++) {
            if(board.players[i].playing && te == -1) {
                te = resourcesManager.team[i];
            }
            else if(board.players[i].playing && te != resourcesManager.team[i]) {
                end = false;
                te = resourcesManager.team[i];
            }
        }
        
        if(end) {
            setWin(te);
        }
        else {
            if(resourcesManager.notify || resourcesManager.online) {
                setLose(num, true);
            }
            
            if(resourcesManager.removedead && !resourcesManager.conquer) {
                removeDead(num);
            }
        }
        
        if(resourcesManager.playerNum == 2) {
            setWin(te);
        }
    }
    
    /**
     * Creates undo buttons for every human seat offline, or only the local seat online, placed by
     * layout and by the seat's position relative to the local one. Layout 0 puts them in the four
     * screen corners, turned 0, 90, 180 or 270 degrees; layout 1 puts them above or below the
     * seat's points texts, so setPointsText must have run; other layouts put relative seat 0's
     * button just below the middle of the left part and the other above it, turned 180 degrees.
     */
    private void setUndos() {
        undo = new Sprite[resourcesManager.playerNum];
        
        int num = resourcesManager.playerNum;
        
        for(int i = 0; i < num; i++) {
            // seat of player i relative to the local player
            int relPos = (resourcesManager.playerNum+i-myPlayer)%resourcesManager.playerNum;
            
            if(resourcesManager.flags[i] == 0 && !resourcesManager.online || (resourcesManager.online && i == myPlayer)) {
                undo[i] = new Sprite(0, 0, resourcesManager.mUndo, vbom);
                
                if(resourcesManager.layout == 0) {
                    if(relPos == 0) {
                        undo[i].setPosition(0, camera.getHeight()-undo[i].getHeight());
                    }
                    else if(relPos == 1) {
                        undo[i].setPosition(0, 0);
                        undo[i].setRotation(90);
                    }
                    else if(relPos == 2) {
                        undo[i].setPosition(camera.getWidth()-undo[i].getWidth(), 0);
                        undo[i].setRotation(180);
                    }
                    else if(relPos == 3) {
                        undo[i].setPosition(camera.getWidth()-undo[i].getWidth(), camera.getHeight()-undo[i].getHeight());
                        undo[i].setRotation(270);
                    }
                }
                else if(resourcesManager.layout == 1) {
                    if(relPos == 0) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()-5-undo[i].getHeight());
                    }
                    else if(relPos == 2) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()+5+undo[i].getHeight());
                        undo[i].setRotation(180);
                    }
                    else if(relPos == 1) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()+5+undo[i].getHeight());
                        undo[i].setRotation(180);
                    }
                    else if(relPos == 3) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()-5-undo[i].getHeight());
                    }
                }
                else {
                    if(relPos == 0) {
                        undo[i].setPosition((camera.getCenterX()-undo[i].getWidth()/2)/5, camera.getHeight()/2+10);
                    }
                    else {
                        undo[i].setPosition((camera.getCenterX()-undo[i].getWidth()/2)/5, camera.getHeight()/2-undo[i].getHeight()-10);
                        undo[i].setRotation(180);
                    }
                }
                
                undo[i].setScale(0.75f);
                attachChild(undo[i]);
            }
        }
    }
    
    /**
     * Takes back the last move of every seat, not only the requester's, so play returns to the
     * same seat. Runs only when player is on turn and has a stored move. Seats are visited
     * backward from the one before turn, ending with turn itself, and each record is undone by
     * kind: promotion, castle, capture or plain move. Captured pieces come back from side tiles,
     * points return to the value saved in the Move, and the record is cleared. Colors and derived
     * model state are reset, markers hidden, and online an undo record is queued.
     */
    final void undoTurns(int player) {
        if(turn == player && lastmoves[player] != null) {
            int undoturn = (turn+resourcesManager.playerNum-1)%resourcesManager.playerNum;
            int numtimes = 0;
            int i = undoturn;
            
            // walk backwards through every player's last move, most recent first
            while(numtimes < resourcesManager.playerNum) {
                if(lastmoves[i] != null) {
                    if(lastmoves[i].isPromote()) {
                        // Promotion: a fresh pawn sprite (type 0) in the seat's color replaces the
                        // promoted piece on the destination, then goes back to the origin.
                        Sprite temp = new Sprite(0, 0, (resourcesManager.retro ? resourcesManager.mPond2 : resourcesManager.mPond), vbom);
                        temp.setIgnoreUpdate(true);
                        Pond pond = new Pond(temp);
                        pond.getmTexture().setColor(playerColors[i]);
                        tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].setPromote(0, pond);
                        attachChild(pond.getmTexture());
                        
                        tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].setPiece(tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].getPiece());
                        tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].removePiece();
                        board.undoMove(lastmoves[i].getPrev().pos, lastmoves[i].getAfter().pos, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                        
                        // Each capture entry is {owner seat, dead index, x, y}: the piece numbered
                        // [1] in seat [0]'s dead list, which without the removal rules is also its
                        // side-tile slot, returns to square ([2], [3]). Example: {2, 5, 6, 7}
                        // brings seat 2's dead piece 5 back to (6, 7).
                        if(lastmoves[i].getEatNum().size() > 0) {
                            for(int v = 0; v < lastmoves[i].getEatNum().size(); v++) {
                                if(tiles[lastmoves[i].getEatNum().get(v)[2]][lastmoves[i].getEatNum().get(v)[3]] != null) {
                                    // With removedead, the side tiles are searched from slot 15
                                    // down for the first sprite whose type matches the dead thing;
                                    // x = -1 ends the search after one match.
                                    if(resourcesManager.removedead) {
                                        for(int x = 15; x >= 0; x--) {
                                            if(players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece() != null && players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece().type == board.players[lastmoves[i].getEatNum().get(v)[0]].deadThings.get(lastmoves[i].getEatNum().get(v)[1]).info[1]) {
                                                tiles[lastmoves[i].getEatNum().get(v)[2]][lastmoves[i].getEatNum().get(v)[3]].setPiece(players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece());
                                                players[lastmoves[i].getEatNum().get(v)[0]].getPieces().add(players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece());
                                                players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].removePiece();
                                                players[lastmoves[i].getEatNum().get(v)[0]].numDead--;
                                                x = -1;
                                            }
                                        }
                                    }
                                    else if(resourcesManager.conquer) {
                                        undoConquered(i, v);
                                    }
                                    else {
                                        // Default rules: the sprite is taken straight from
                                        // side-tile slot [1].
                                        tiles[lastmoves[i].getEatNum().get(v)[2]][lastmoves[i].getEatNum().get(v)[3]].setPiece(players[lastmoves[i].getEatNum().get(v)[0]].tiles[lastmoves[i].getEatNum().get(v)[1]].getPiece());
                                        players[lastmoves[i].getEatNum().get(v)[0]].tiles[lastmoves[i].getEatNum().get(v)[1]].removePiece();
                                        players[lastmoves[i].getEatNum().get(v)[0]].numDead--;
                                    }

                                    board.undoKillingMove(lastmoves[i].getEatNum().get(v)[0], lastmoves[i].getEatNum().get(v)[1], lastmoves[i].getEatNum().get(v)[2], lastmoves[i].getEatNum().get(v)[3]);
                                }
                                else {
                                    v++;
                                }
                            }
                        }
                    }
                    else if(lastmoves[i].getCastle() != null) {
                        // Castle record {kingx, kingy, rookx, rooky}: the rook goes back from its
                        // destination to the tapped square getAfter, then the king from its square
                        // to getPrev, each step undone in the model as well.
                        tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].setPiece(tiles[lastmoves[i].getCastle()[2]][lastmoves[i].getCastle()[3]].getPiece());
                        tiles[lastmoves[i].getCastle()[2]][lastmoves[i].getCastle()[3]].removePiece();
                        
                        board.undoMove(lastmoves[i].getAfter().pos, new int[] {lastmoves[i].getCastle()[2], lastmoves[i].getCastle()[3]}, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                        
                        tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].setPiece(tiles[lastmoves[i].getCastle()[0]][lastmoves[i].getCastle()[1]].getPiece());
                        tiles[lastmoves[i].getCastle()[0]][lastmoves[i].getCastle()[1]].removePiece();
                        
                        board.undoMove(lastmoves[i].getPrev().pos, new int[] {lastmoves[i].getCastle()[0], lastmoves[i].getCastle()[1]}, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                    }
                    else {
                        // Capturing move: the mover goes back first, so its destination is free
                        // when a captured piece returns there.
                        if(lastmoves[i].getEatNum().size() > 0) {
                            tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].setPiece(tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].getPiece());
                            tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].removePiece();
                            board.undoMove(lastmoves[i].getPrev().pos, lastmoves[i].getAfter().pos, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                            
                            for(int v = 0; v < lastmoves[i].getEatNum().size(); v++) {
                                if(tiles[lastmoves[i].getEatNum().get(v)[2]][lastmoves[i].getEatNum().get(v)[3]] != null) {
                                    if(resourcesManager.removedead) {
                                        for(int x = 15; x >= 0; x--) {
                                            if(players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece() != null && players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece().type == board.players[lastmoves[i].getEatNum().get(v)[0]].deadThings.get(lastmoves[i].getEatNum().get(v)[1]).info[1]) {
                                                tiles[lastmoves[i].getEatNum().get(v)[2]][lastmoves[i].getEatNum().get(v)[3]].setPiece(players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece());
                                                players[lastmoves[i].getEatNum().get(v)[0]].getPieces().add(players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].getPiece());
                                                players[lastmoves[i].getEatNum().get(v)[0]].tiles[x].removePiece();
                                                players[lastmoves[i].getEatNum().get(v)[0]].numDead--;
                                                x = -1;
                                            }
                                        }
                                    }
                                    else if(resourcesManager.conquer) {
                                        undoConquered(i, v);
                                    }
                                    else {
                                        tiles[lastmoves[i].getEatNum().get(v)[2]][lastmoves[i].getEatNum().get(v)[3]].setPiece(players[lastmoves[i].getEatNum().get(v)[0]].tiles[lastmoves[i].getEatNum().get(v)[1]].getPiece());
                                        players[lastmoves[i].getEatNum().get(v)[0]].tiles[lastmoves[i].getEatNum().get(v)[1]].removePiece();
                                        players[lastmoves[i].getEatNum().get(v)[0]].numDead--;
                                    }

                                    board.undoKillingMove(lastmoves[i].getEatNum().get(v)[0], lastmoves[i].getEatNum().get(v)[1], lastmoves[i].getEatNum().get(v)[2], lastmoves[i].getEatNum().get(v)[3]);
                                }
                                else {
                                    v++;
                                }
                            }
                        }
                        else {
                            // Plain move, undone only when the destination still holds a sprite.
                            if(lastmoves[i].getAfter().getPiece() != null) {
                                tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].setPiece(tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].getPiece());
                                tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].removePiece();
                                board.undoMove(lastmoves[i].getPrev().pos, lastmoves[i].getAfter().pos, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                            }
                        }
                    }
                    
                    // Points go back to the value saved when the move was recorded.
                    board.players[i].points = lastmoves[i].getPrevPoints();
                    lastmoves[i] = null;
                }

                numtimes++;
                // One step backward: (n + i - 1) % n, so from seat 0 with four seats it goes to 3.
                i = (resourcesManager.playerNum+i-1)%resourcesManager.playerNum;
            }
            
            resetBoardColors();
            board.recalculateThereBefores();
            
            if(resourcesManager.playerNum == 4) {
                updatePoints();
            }

            undid();

            for(i = 0; i < resourcesManager.playerNum; i++) {
                selectedTile[i][0].setPosition(-100, -100);
                selectedTile[i][1].setPosition(-100, -100);
            }
        }
    }
    
    /**
     * Puts back capture v of player i's last move in a conquer game: the piece sits on the side
     * tiles of its original player, and a captured king (type 5) also reverts the conquest
     * between mover i and that player before the piece is restored.
     */
    private void undoConquered(int i, int v) {
        // a conquered piece returns to the player who originally owned it
        int origPlayer;
        if(board.players[lastmoves[i].getEatNum().get(v)[0]].deadThings.get(lastmoves[i].getEatNum().get(v)[1]).origplayer == -1) {
            origPlayer = lastmoves[i].getEatNum().get(v)[0];
        }
        else {
            origPlayer = board.players[lastmoves[i].getEatNum().get(v)[0]].deadThings.get(lastmoves[i].getEatNum().get(v)[1]).origplayer;
        }
        
        if(board.players[lastmoves[i].getEatNum().get(v)[0]].deadThings.get(lastmoves[i].getEatNum().get(v)[1]).info[1] == 5) {
            unsetConquer(i, origPlayer);
        }
        
        // Same search as in undoTurns, over origPlayer's side tiles: from slot 15 down, the first
        // sprite of the matching type.
        for(int x = 15; x >= 0; x--) {
            if(players[origPlayer].tiles[x].getPiece() != null && players[origPlayer].tiles[x].getPiece().type == board.players[lastmoves[i].getEatNum().get(v)[0]].deadThings.get(lastmoves[i].getEatNum().get(v)[1]).info[1]) {
                tiles[lastmoves[i].getEatNum().get(v)[2]][lastmoves[i].getEatNum().get(v)[3]].setPiece(players[origPlayer].tiles[x].getPiece());
                players[origPlayer].getPieces().add(players[origPlayer].tiles[x].getPiece());
                players[origPlayer].tiles[x].removePiece();
                players[origPlayer].numDead--;
                x = -1;
            }
        }
    }
    
    private void undid() {
        if(resourcesManager.online) {
            // flag the player whose turn it is in the undo record sent to the others
            int[] pl = {0, 0, 0, 0};
            // turn indexes a fixed four-slot array, so it must be 0 to 3, and the record always
            // carries four flags whatever playerNum is. With turn 1 the text "2,1,0,1,0,0," is
            // appended to message.
            pl[turn] = 1;

            message += "2,"+turn+","+pl[0]+","+pl[1]+","+pl[2]+","+pl[3]+",";
        }
    }
    
    /**
     * Compacts the model's things and deadThings lists and the view's piece lists by removing null
     * entries; the index only moves on when an entry stays. Removal shifts later entries down, so
     * positions stored elsewhere, such as info[2], no longer point at the same entries afterwards.
     */
    private void cleanUp() {
        for(int i = 0; i < board.players.length; i++) {
            int x = 0;
            
            while(x < board.players[i].things.size()) {
                if(board.players[i].things.get(x) == null) {
                    board.players[i].things.remove(x);
                }
                else {
                    x++;
                }
            }
            
            x = 0;
            
            while(x < board.players[i].deadThings.size()) {
                if(board.players[i].deadThings.get(x) == null) {
                    board.players[i].deadThings.remove(x);
                }
                else {
                    x++;
                }
            }
            
            x = 0;
            
            while(x < players[i].getPieces().size()) {
                if(players[i].getPieces().get(x) == null) {
                    players[i].getPieces().remove(x);
                }
                else {
                    x++;
                }
            }
        }
    }
    
    /**
     * Every square back to its base color, which also wipes highlights and last-move tints; null
     * corner squares are skipped.
     */
    private void resetBoardColors() {
        for(int i = 0; i < tiles.length; i++) {
            for(int j = 0; j < tiles.length; j++) {
                if(tiles[i][j] != null) {
                    tiles[i][j].getTexture().setColor(tiles[i][j].color);
                }
            }
        }
    }

	/**
	 * Creates a name label per seat and, with four seats, a points value under it, then positions
	 * them by the seat's place relative to the local seat. Labels start as blank strings of 20 and
	 * 8 characters, since an AndEngine Text cannot later show more characters than its initial
	 * text reserved.
	 */
	private void setPointsText(){
		pointsText = new Text[resourcesManager.playerNum];
		pointsVal = new Text[resourcesManager.playerNum];
		int num = 0;
		for(int i = 0;i<resourcesManager.playerNum;i++){
			int p = (resourcesManager.playerNum+i-myPlayer)%resourcesManager.playerNum;
			pointsText[i] = new Text(0, 0, resourcesManager.font, "                    ", vbom);
			// Online names are taken in list order by the human seats, and only while the list
			// still has an entry. Any other seat gets the numbered player or computer label.
			if(resourcesManager.online && resourcesManager.flags[i]==0 && (resourcesManager.onlineHelper != null && resourcesManager.onlineHelper.getPlayerNames().size()>num)){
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
			if(resourcesManager.playerNum == 4){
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
	 * Refreshes the points values and places each next to its label, for layouts 0 and 1; the loop
	 * always covers four seats, and callers use it only in four-seat games. Each pass sets the
	 * value of seat p, the relative position of seat i, and positions pointsVal[i]; with myPlayer
	 * 0, p equals i. Layout 0 puts the values at fixed x 50 on the left and 745 on the right.
	 */
	public void updatePoints(){
		for(int i = 0;i<4;i++){
			int p = (resourcesManager.playerNum+i-myPlayer)%resourcesManager.playerNum;
			String s;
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
	 * Builds the pause menu texts without attaching them; onBackKeyPressed shows them. Offline the
	 * menu offers save-and-exit, online quit instead; continue, game info and exit are always
	 * there. They stack around the camera center: continue and game info above it, save-and-exit
	 * or quit and then exit below. A scale of 0 leaves the texts unscaled.
	 */
	private void loadBack(float scale){
		if(!resourcesManager.online){
			saveExit = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.saveExit), vbom) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						// Saves before leaving; the camera returns to its full 800 by 480 bounds
						// and update performs the exit on the next frame.
						saveOffline();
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
					// Game info opens as a child scene over this one, reusing the background.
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
	
	/**
	 * Confirms leaving an online match. OK resets the camera, tells the match helper whether the
	 * local seat was on turn, and flags the exit for update.
	 */
	private void makeSureQuit(){
		ResourcesManager.getInstance().game.runOnUiThread(new Runnable() {
		      @Override
		      public void run() {
		    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(resourcesManager.game);
		 
				// set title
				alertDialogBuilder.setTitle(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.quitTitle)).setMessage(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.quitText));
		 
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							camera.setZoomFactor(defaultZoom);
							camera.setBounds(0, 0, 800, 480);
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
	 * Hides the pause menu: the same texts onBackKeyPressed showed for this mode.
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
	 * Hides the died screen; errors while detaching are printed and ignored.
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

	/**
	 * Ends the game and shows the result; i is the winning seat. Four seats scoring by points
	 * ignore i: a single top score wins and a shared top score is a tie. Example: points {3, 5, 5,
	 * 1}: seat 1 sets the top at 5, seat 2 equals it, num becomes 2, so a tie. Team play then
	 * replaces the text with the team result.
	 */
	private void setWin(int i){
		endofgame = true;
		paused = true;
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
		if(resourcesManager.playerNum==4 && resourcesManager.teamPlay){
			if(resourcesManager.winsByPoints){
				// team1 collects seats with a team value other than 0, team2 those with 0. Teams
				// are shown as value + 1 elsewhere, so value 0 is Team 1 and a larger team1 here
				// is announced as Team 2.
				int team1 = 0;
				int team2 = 0;
				for(int i2 = 0;i2<4;i2++){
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
		// attachChild throws when a text already has a parent, as on a second call; the catch
		// keeps that from propagating.
		try{
			attachChild(winner);
			registerTouchArea(goBack);
			attachChild(goBack);
		}catch(Exception e){}
		// The end record "1,<winner>," is appended, and only the winner's device calls finish, and
		// not again when the completed match is shown anew, so the match is finished once.
		if(resourcesManager.online){
			message += "1,"+i+",";
			if(i==myPlayer && resourcesManager.onlineHelper.mMatch.getStatus()!=TurnBasedMatch.MATCH_STATUS_COMPLETE){
				resourcesManager.onlineHelper.finish(save(true)+message);
			}
		}
	}

	private void setLose(int i,boolean dotell){
		// Any exception silently skips every remaining step, including the online message.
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
			// of their last move's tiles, if they have one (not before their first move, nor
			// after an undo).
			selectedTile[i][0].setPosition(-100, -100);
			selectedTile[i][1].setPosition(-100, -100);
			if(lastmoves[i] != null){
				tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].getTexture().setColor(tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].color);
				tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].getTexture().setColor(tiles[lastmoves[i].getAfter().pos[0]][lastmoves[i].getAfter().pos[1]].color);
			}
			lastmoves[i] = null;
			if(resourcesManager.online){

				// dotell is false when the loss came in as an online record, which loadMessages
				// forwards itself.
				if(!dotell)
					return;
				int[] p = {0,0,0,0};
				// The seat on turn marks itself as having seen the record, and tellOthers(true,
				// false) names the next playing seat. Example: loser 3 with turn 1 appends
				// 0,3,0,1,0,0,.
				p[turn] = 1;
				message += "0,"+i+","+p[0]+","+p[1]+","+p[2]+","+p[3]+",";
				tellOthers(true,false);
			}
		}catch(Exception e){}
	}

	/**
	 * Builds the end, died and check texts without attaching them; setWin, setLose and isInCheck
	 * attach them. winner starts as a long blank string so it can later hold any result. goBack
	 * sits bottom center and go bottom right of the camera's bounds. scale applies only to the
	 * check texts, with 0 meaning 1.
	 */
	private void createEnds(float scale) {
		winner = new Text(
				0,
				0,
				resourcesManager.font,
				"                                                 ",
				vbom);
		goBack = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.goBack), vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					camera.setZoomFactor(defaultZoom);
					camera.setBounds(0, 0, 800, 480);
					exit = true;
					break;
				}
				return true;
			}
		};
		goBack.setPosition(camera.getXMax() / 2 - this.goBack.getWidth() / 2,
				camera.getYMax() - this.goBack.getHeight());

		go = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.cont), vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					playerdied = false;
					paused = false;
					unsetEnd();
					break;
				}
				return true;
			}
		};
		go.setPosition(camera.getXMax() - this.go.getWidth(),
				camera.getYMax() - this.go.getHeight());

		if (scale == 0) {
			scale = 1;
		}
		checkText = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.checkText), vbom);
		checkText.setPosition(
				camera.getCenterX()
						- (checkText.getWidth() / 2),
				camera.getCenterY()
						- (checkText.getHeight()));
		checkText.setScale(scale);

		oups = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.oups), vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// restore the original colours of the selection and its highlighted moves
					if (selected != null)
						selected.getTexture().setColor(selected.color);
					selected = null;
					for (int s = 0; s < board.move.size(); s++) {
						tiles[board.move.get(s)[0]][board.move.get(s)[1]]
								.getTexture()
								.setColor(tiles[board.move.get(s)[0]][board.move.get(s)[1]].color);
					}
					paused = false;
					detachIsInCheck();
					break;
				}
				return true;
			}
		};
		oups.setPosition(
				checkText.getX() + checkText.getWidth() - oups.getWidth(),
				camera.getCenterY());
		oups.setScale(scale);

		iknow = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.iknow), vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// paused must be false and allow true before the stored tap is replayed: touch
					// ignores taps while paused, and allow makes it skip the check test once.
					paused = false;
					allow = true;
					if (pre != null)
						touch(pre[0], pre[1]);
					detachIsInCheck();
					break;
				}
				return true;
			}
		};
		iknow.setPosition(checkText.getX(), camera.getCenterY());
		iknow.setScale(scale);

		ok = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.ok), vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					if (selected != null)
						selected.getTexture().setColor(selected.color);
					selected = null;
					for (int s = 0; s < board.move.size(); s++) {
						tiles[board.move.get(s)[0]][board.move.get(s)[1]]
								.getTexture()
								.setColor(tiles[board.move.get(s)[0]][board.move.get(s)[1]].color);
					}
					paused = false;
					detachIsInCheck2();
					break;
				}
				return true;
			}
		};
		ok.setPosition(camera.getCenterX() - ok.getWidth() / 2, checkText.getY()
				+ checkText.getHeight());
		ok.setScale(scale);
	}

	/**
	 * Restores the camera's full 800 by 480 extent before switching scenes.
	 */
	private void doExit() {
		camera.setXMax(800);
		camera.setYMax(480);
		if (goOnline) {
			SceneManager.getInstance().loadOnlineScene(engine);
		} else {
			SceneManager.getInstance().loadMenuScene(engine);
		}
	}

	/**
	 * Opens the pause menu and resets zoom, but only when nothing is paused; with any overlay up,
	 * back is ignored.
	 */
	@Override
	public void onBackKeyPressed() {
		if (!paused) {
			zoom = defaultZoom;
			camera.setZoomFactor(zoom);
			if (!resourcesManager.online) {
				registerTouchArea(saveExit);
				attachChild(saveExit);
			} else {
				registerTouchArea(quitGame);
				attachChild(quitGame);
			}
			registerTouchArea(gameInfo);
			attachChild(gameInfo);
			registerTouchArea(cont);
			attachChild(cont);
			registerTouchArea(ex);
			attachChild(ex);
			menupaused = true;
			paused = true;
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	/**
	 * Releases every sprite and text this scene created: each is unregistered, detached and
	 * disposed unless already disposed. Groups of texts sit in their own try, so an error in one
	 * group is printed and the rest still run.
	 */
	@Override
	public void disposeScene() {
		for (int i = 0; i < resourcesManager.playerNum; i++) {
			if (undo[i] != null) {
				unregisterTouchArea(undo[i]);
				if (!undo[i].isDisposed()) {
					undo[i].dispose();
				}
				for (int x = 0; x < 2; x++) {
					if (selectedTile[i][x] != null) {
						unregisterTouchArea(selectedTile[i][x]);
						selectedTile[i][x].detachSelf();
						if (!selectedTile[i][x].isDisposed()) {
							selectedTile[i][x].dispose();
						}
					}
				}
			}
		}
		background.detachSelf();
		if (!background.isDisposed()) {
			background.dispose();
		}
		try {
			if (winner != null) {
				unregisterTouchArea(winner);
				winner.detachSelf();
				if (!winner.isDisposed()) {
					winner.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (goBack != null) {
				unregisterTouchArea(goBack);
				goBack.detachSelf();
				if (!goBack.isDisposed()) {
					goBack.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (go != null) {
				unregisterTouchArea(go);
				go.detachSelf();
				if (!go.isDisposed()) {
					go.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (switchPiece != null) {
				unregisterTouchArea(switchPiece);
				switchPiece.detachSelf();
				if (!switchPiece.isDisposed()) {
					switchPiece.dispose();
				}
			}
			if (switchPieceQueen != null) {
				unregisterTouchArea(switchPieceQueen);
				switchPieceQueen.detachSelf();
				if (!switchPieceQueen.isDisposed()) {
					switchPieceQueen.dispose();
				}
			}
			if (switchPieceHorse != null) {
				unregisterTouchArea(switchPieceHorse);
				switchPieceHorse.detachSelf();
				if (!switchPieceHorse.isDisposed()) {
					switchPieceHorse.dispose();
				}
			}
			if (switchPieceRook != null) {
				unregisterTouchArea(switchPieceRook);
				switchPieceRook.detachSelf();
				if (!switchPieceRook.isDisposed()) {
					switchPieceRook.dispose();
				}
			}
			if (switchPieceBishop != null) {
				unregisterTouchArea(switchPieceBishop);
				switchPieceBishop.detachSelf();
				if (!switchPieceBishop.isDisposed()) {
					switchPieceBishop.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (checkText != null) {
				unregisterTouchArea(checkText);
				checkText.detachSelf();
				if (!checkText.isDisposed()) {
					checkText.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (ok != null) {
				unregisterTouchArea(ok);
				ok.detachSelf();
				if (!ok.isDisposed()) {
					ok.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (oups != null) {
				unregisterTouchArea(oups);
				oups.detachSelf();
				if (!oups.isDisposed()) {
					oups.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (iknow != null) {
				unregisterTouchArea(iknow);
				iknow.detachSelf();
				if (!iknow.isDisposed()) {
					iknow.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (saveExit != null) {
				unregisterTouchArea(saveExit);
				saveExit.detachSelf();
				if (!saveExit.isDisposed()) {
					saveExit.dispose();
				}
			}
			if (gameInfo != null) {
				unregisterTouchArea(gameInfo);
				gameInfo.detachSelf();
				if (!gameInfo.isDisposed()) {
					gameInfo.dispose();
				}
			}
			if (quitGame != null) {
				unregisterTouchArea(quitGame);
				quitGame.detachSelf();
				if (!quitGame.isDisposed()) {
					quitGame.dispose();
				}
			}
			if (ex != null) {
				unregisterTouchArea(ex);
				ex.detachSelf();
				if (!ex.isDisposed()) {
					ex.dispose();
				}
			}
			if (cont != null) {
				unregisterTouchArea(cont);
				cont.detachSelf();
				if (!cont.isDisposed()) {
					cont.dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		try {
			if (pointsText[0] != null) {
				pointsText[0].detachSelf();
				if (!pointsText[0].isDisposed()) {
					pointsText[0].dispose();
				}
			}
			if (pointsText[1] != null) {
				pointsText[1].detachSelf();
				if (!pointsText[1].isDisposed()) {
					pointsText[1].dispose();
				}
			}
			if (pointsText[2] != null) {
				pointsText[2].detachSelf();
				if (!pointsText[2].isDisposed()) {
					pointsText[2].dispose();
				}
			}
			if (pointsText[3] != null) {
				pointsText[3].detachSelf();
				if (!pointsText[3].isDisposed()) {
					pointsText[3].dispose();
				}
			}
			if (pointsVal[0] != null) {
				pointsVal[0].detachSelf();
				if (!pointsVal[0].isDisposed()) {
					pointsVal[0].dispose();
				}
			}
			if (pointsVal[1] != null) {
				pointsVal[1].detachSelf();
				if (!pointsVal[1].isDisposed()) {
					pointsVal[1].dispose();
				}
			}
			if (pointsVal[2] != null) {
				pointsVal[2].detachSelf();
				if (!pointsVal[2].isDisposed()) {
					pointsVal[2].dispose();
				}
			}
			if (pointsVal[3] != null) {
				pointsVal[3].detachSelf();
				if (!pointsVal[3].isDisposed()) {
					pointsVal[3].dispose();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles.length; j++) {
				if (tiles[i][j] != null) {
					unregisterTouchArea(tiles[i][j].getTexture());
					tiles[i][j].getTexture().detachSelf();
					if (!tiles[i][j].getTexture().isDisposed()) {
						tiles[i][j].getTexture().dispose();
					}
				}
			}
		}
		for (int i = 0; i < pTiles.length; i++) {
			for (int j = 0; j < 16; j++) {
				if (pTiles[i][j] != null) {
					unregisterTouchArea(pTiles[i][j].getTexture());
					pTiles[i][j].getTexture().detachSelf();
					if (!pTiles[i][j].getTexture().isDisposed()) {
						pTiles[i][j].getTexture().dispose();
					}
				}
			}
		}
		for (int x = 0; x < resourcesManager.playerNum; x++) {
			for (int i = 0; i < players[x].tiles.length; i++) {
				if (players[x].tiles[i] != null) {
					unregisterTouchArea(players[x].tiles[i].getTexture());
					players[x].tiles[i].getTexture().detachSelf();
					if (!players[x].tiles[i].getTexture().isDisposed()) {
						players[x].tiles[i].getTexture().dispose();
					}
				}
			}
			for (int i = 0; i < players[x].getPieces().size(); i++) {
				if (players[x].getPieces().get(i) != null) {
					unregisterTouchArea(players[x].getPieces().get(i)
							.getmTexture());
					players[x].getPieces().get(i).getmTexture().detachSelf();
					if ((players[x].getPieces().get(i) != null)
							&& (!players[x].getPieces().get(i).getmTexture()
									.isDisposed())) {
						players[x].getPieces().get(i).getmTexture().dispose();
					}
				}
			}
		}
		// The scene itself goes last, then the frame handler is removed from the engine, so update
		// stops running.
		detachSelf();
		if (!isDisposed()) {
			dispose();
		}
		engine.unregisterUpdateHandler(updater);
	}

	/**
	 * Uses the default or the alternative background texture per the setting, with dithering on
	 * before each draw. It is attached first, so everything added later draws over it.
	 */
	private void createBackground() {
		background = new Sprite(0, 0, resourcesManager.defaultBackground ? resourcesManager.background
				: resourcesManager.background2, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(background);
	}

	/**
	 * Writes save(true) to the private file saved_game_v111.dat, replacing any earlier save;
	 * checkLoadVersion prefers that name on the next load. Failures are printed and both streams
	 * are closed.
	 */
	private void saveOffline() {
		Context c = activity.getApplicationContext();
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {
			fOut = c.getApplicationContext().openFileOutput(
					"saved_game_v111" + ".dat", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(save(true));
			osw.flush();
		} catch (Exception e) {
			System.out
					.println("!!!!!!!!!!!!!!!!!!!!!!error saving!!!!!!!!!!!!!");
			e.printStackTrace();
		} finally {
			try {
				if (osw != null)
					osw.close();
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Serialises the game as comma-terminated numbers, in the layout summarised below the code;
	 * with fillData false only the header is written. Example header: difficulty 2, two seats,
	 * turn 1, board turn 1, flags 0 and 1, teams 0 and 1, layout 2, all options off gives
	 * 2,2,1,1,0,1,0,1,2,0,0,0,0,.
	 */
	private String save(boolean fillData)
	{
		String s = "";

		s += resourcesManager.difficulty+",";

		s += resourcesManager.playerNum+",";

		s += turn+",";

		s += board.turn+",";

		for(int i = 0; i < resourcesManager.playerNum; i++)
			s += resourcesManager.flags[i]+",";

		for(int i = 0; i < resourcesManager.playerNum; i++)
			s += resourcesManager.team[i]+",";

		s += resourcesManager.layout+",";

		s += resourcesManager.winsByPoints ? "1," : "0,";

		s += smallBoard ? "1," : "0,";

		s += resourcesManager.conquer ? "1," : "0,";
		
		s += resourcesManager.removedead ? "1," : "0,";


		if(fillData)
		{

			for(int i = 0; i < resourcesManager.playerNum; i++)
			{
				// The count covers live and dead things, which is how many piece records follow
				// for this seat.
				int count = 0;
				for(int x = 0; x < board.players[i].things.size(); x++)
				{
					if(board.players[i].things.get(x) != null)
						count++;
				}
				for(int x = 0; x < board.players[i].deadThings.size(); x++)
				{
					if(board.players[i].deadThings.get(x) != null)
						count++;
				}

				s += count+",";

				s += board.players[i].points+",";

				s += !board.players[i].playing ? "0," : "1,";



				// A missing last move is written as a single -1; otherwise loadPieces111 reads
				// that first token as the origin x.
				if(lastmoves[i] != null)
				{
					s += lastmoves[i].getPrev().pos[0]+","+lastmoves[i].getPrev().pos[1]+",";
					s += lastmoves[i].getAfter().pos[0]+","+lastmoves[i].getAfter().pos[1]+",";
					if(lastmoves[i].getCastle() != null)
					{
						s += lastmoves[i].getCastle()[0]+","+lastmoves[i].getCastle()[1]+","+lastmoves[i].getCastle()[2]+","+lastmoves[i].getCastle()[3]+",";
					}
					else
						s += "-1,";

					s += lastmoves[i].isPromote() ? "1,": "0,";

					s += lastmoves[i].getPrevPoints()+",";

					s += lastmoves[i].isFirstmove() ? "1," : "0,";

					s += lastmoves[i].getEatNum().size()+",";

					for(int x = 0; x < lastmoves[i].getEatNum().size(); x++)
					{
						s += lastmoves[i].getEatNum().get(x)[0]+","+lastmoves[i].getEatNum().get(x)[1]+","+lastmoves[i].getEatNum().get(x)[2]+","+lastmoves[i].getEatNum().get(x)[3]+",";
					}
				}
				else
				{
					s += "-1,";
				}


				for(int x = 0; x < board.players[i].things.size(); x++)
				{
					if(board.players[i].things.get(x) != null)
					{
						s += board.players[i].things.get(x).info[1]+",";
						s += !board.players[i].things.get(x).promoted ? "0," : "1,";
						s += board.players[i].things.get(x).origplayer+",";
						s += board.players[i].things.get(x).dir[0]+",";
						s += board.players[i].things.get(x).dir[1]+",";
						s += board.players[i].things.get(x).firstmove ? "0," : "1,";
						s += "0,";

						s += board.players[i].things.get(x).pos[0]+","+board.players[i].things.get(x).pos[1]+",";
						s += board.players[i].things.get(x).rot+",";
					}
				}
				for(int x = 0; x < board.players[i].deadThings.size(); x++)
				{
					if(board.players[i].deadThings.get(x) != null)
					{
						s += board.players[i].deadThings.get(x).info[1]+",";
						s += !board.players[i].deadThings.get(x).promoted ? "0," : "1,";
						s += board.players[i].deadThings.get(x).origplayer+",";
						s += board.players[i].deadThings.get(x).dir[0]+",";
						s += board.players[i].deadThings.get(x).dir[1]+",";
						s += board.players[i].deadThings.get(x).firstmove ? "0," : "1,";
						s += "1,";

						s += board.players[i].deadThings.get(x).pos[0]+","+board.players[i].deadThings.get(x).pos[1]+",";
						s += board.players[i].deadThings.get(x).rot+",";
					}
				}

			}

		}


		// difficulty,playerNum,turn,boardturn,flag[x],team[x],layout,winsbypoint?,smallBoard?,conquer?,removedead?

		// per player: pieceCount,points,playing?,lastmove(prev[x,y],after[x,y],castle[4] or -1,promote?,prevPoints,firstmove?,eatCount,eat[4]...) or -1,
		// then per piece: info[1],promoted?,origplayer,dir[x,y],!firstmove?,dead?,posX,posY,rot

		return s;
	}

	/**
	 * Picks the newest save present among the app's private files: 111 wins over 107 in any
	 * listing order, and neither gives 100, the oldest format read by load.
	 */
	private void checkLoadVersion()
	{
		loadVersion = 0;
		Context context = activity.getApplicationContext();

		String s[] = context.fileList();

		for(int i = 0;i < s.length;i++)
		{
			if("saved_game_v111.dat".compareTo(s[i]) == 0)
				loadVersion = 111;
			else if("saved_game_v107.dat".compareTo(s[i]) ==0 && loadVersion != 111)
				loadVersion = 107;
		}
		if(loadVersion == 0)
			loadVersion = 100;
	}

	/**
	 * Reads a format 107 or 111 save and parses its header, leaving the piece data in loadData.
	 * The file is taken with a single read into a 4444-character buffer, and new String takes the
	 * whole buffer, so unused places follow the last comma as NUL characters. Any failure is
	 * swallowed, keeping whatever settings were parsed before it.
	 */
	private void loadOffline()
	{
		Context context = activity.getApplicationContext();

		String filename = "saved_game_v";
		FileInputStream fis = null;
		InputStreamReader isr = null;

		char[] buffer = new char[4444];

		try
		{
			switch(loadVersion)
			{
			case 107:
				filename += "107.dat";
				fis = context.getApplicationContext().openFileInput(filename);
				isr = new InputStreamReader(fis);
				isr.read(buffer);
				loadV107(new String(buffer));
				break;
			case 111:
				filename += "111.dat";
				fis = context.getApplicationContext().openFileInput(filename);
				isr = new InputStreamReader(fis);
				isr.read(buffer);
				loadV111(new String(buffer));
				break;
			default:
				filename += "1.dat";
				fis = context.getApplicationContext().openFileInput(filename);
				isr = new InputStreamReader(fis);
				isr.read(buffer);
				// the old format is read again by load() itself
				try {
					isr.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				load();
				break;
			}

		}
		catch(Exception s)
		{

		}
		finally
		{
			try {
				if(isr != null)
					isr.close();
				if(fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Parses a format 107 header: the 111 fields without removedead. Only the difficulty field is
	 * guarded; a later bad field throws to the caller. The rest goes to loadData.
	 */
	private void loadV107(String file)
	{
		String data = file;

		int commaLocation;
		String data1;

		try
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			resourcesManager.difficulty = Integer.parseInt(data1);
			data = data.substring(commaLocation+1);
		}
		catch(Exception s)
		{
			System.out.println("Corrupted file!!");
		}

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.playerNum = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		turn = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		loadboardturn = Integer.parseInt(data1);

		int[] flag = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			flag[i] = Integer.parseInt(data1);
		}
		resourcesManager.flags = flag;

		int[] team = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			team[i] = Integer.parseInt(data1);
		}
		resourcesManager.team = team;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.layout = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.winsByPoints = Integer.parseInt(data1) != 0 ? true : false;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		smallBoard = Integer.parseInt(data1) != 0 ? true : false;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.conquer = Integer.parseInt(data1) != 0 ? true : false;
		
		loadData = data;

	}

	/**
	 * Parses a format 111 header into resourcesManager settings, turn and loadboardturn, and
	 * leaves the piece data in loadData. Returns false when any field after difficulty fails, with
	 * the fields before it already applied. Piece sprites and board state are not touched.
	 */
	private boolean loadV111(String file)
	{
		String data = file;

		int commaLocation;
		String data1;

		try
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			resourcesManager.difficulty = Integer.parseInt(data1);
			data = data.substring(commaLocation+1);
		}
		catch(Exception s)
		{
			System.out.println("Corrupted file!!");
		}

		try
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.playerNum = Integer.parseInt(data1);

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			turn = Integer.parseInt(data1);

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			loadboardturn = Integer.parseInt(data1);

			int[] flag = new int[resourcesManager.playerNum];
			for(int i =0; i < resourcesManager.playerNum; i++)
			{
				commaLocation = data.indexOf(",");
				data1 = data.substring(0,commaLocation);
				data = data.substring(commaLocation+1);
				flag[i] = Integer.parseInt(data1);
			}
			resourcesManager.flags = flag;

			int[] team = new int[resourcesManager.playerNum];
			for(int i =0; i < resourcesManager.playerNum; i++)
			{
				commaLocation = data.indexOf(",");
				data1 = data.substring(0,commaLocation);
				data = data.substring(commaLocation+1);
				team[i] = Integer.parseInt(data1);
			}
			resourcesManager.team = team;
			
			// Team play is inferred: four seats with team[3] equal to 3 mean no teams, as in {0,
			// 1, 2, 3}, while {0, 1, 0, 1} turns team play on. Fewer seats never use teams.
			if(team.length > 3)
			{
				if(team[3] == 3)
					resourcesManager.teamPlay = false;
				else
					resourcesManager.teamPlay = true;
			}
			else
				resourcesManager.teamPlay = false;
			

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.layout = Integer.parseInt(data1);

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.winsByPoints = Integer.parseInt(data1) != 0 ? true : false;

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			smallBoard = Integer.parseInt(data1) != 0? true : false;

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.conquer = Integer.parseInt(data1) != 0 ? true : false;

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.removedead = Integer.parseInt(data1) != 0 ? true : false;
			
			loadData = data;
		}
		catch(Exception s)
		{
			return false;
		}

		return true;


	}

	/**
	 * Reads the oldest save format: header fields up to layout, with conquer, points scoring and
	 * the small board forced off. The per-seat data stays in loadData for loadPieces.
	 */
	private void load()
	{

		String data = null;

		Context context = activity.getApplicationContext();

		String filename = "saved_game_v1.dat";
		FileInputStream fis = null;
		InputStreamReader isr = null;

		// A single read of at most 1255 chars, the same limit as in loadRepeat, applies to the
		// oldest format.
		char[] buffer = new char[1255];

		int commaLocation;
		String data1;

		try{
			fis = context.getApplicationContext().openFileInput(filename);
			isr = new InputStreamReader(fis);
			isr.read(buffer);
			data = new String(buffer);
		}
		catch(Exception s)
		{

		}
		finally
		{
		// parsing errors are passed on to the caller
		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		resourcesManager.difficulty = Integer.parseInt(data1);
		data = data.substring(commaLocation+1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.playerNum = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		turn = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		loadboardturn = Integer.parseInt(data1);

		int[] flag = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			flag[i] = Integer.parseInt(data1);
		}
		resourcesManager.flags = flag;

		int[] team = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			team[i] = Integer.parseInt(data1);
		}
		resourcesManager.team = team;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.layout = Integer.parseInt(data1);


		resourcesManager.conquer = false;
		resourcesManager.winsByPoints = false;
		smallBoard = false;

		loadData = data;

			try {
				isr.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

    /**
     * Rebuilds one player's sixteen pieces from loadData. The layout is one "playing" token, then
     * four tokens per piece: alive flag, placement flag, x, y. That is 1 + 16 × 4 = 65 tokens per
     * player. Pieces are read as rook, horse, fou twice, then eight ponds, then king, then
     * queen. Every token, including the last one, must be followed by a comma, or indexOf returns
     * -1 and substring throws. A non-numeric token makes parseInt throw.
     */
    private void loadPieces(Player player) {
        Color color = playerColors[player.pnum];
        int[] posTemp = new int[resourcesManager.playerNum];
        int spot = loadData.indexOf(",");
        loadData.substring(0, spot);
        spot = loadData.indexOf(",");
        String load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        int playing = Integer.parseInt(load);
        if (playing == 0) {
            board.players[player.pnum].playing = false;
        } else {
            board.players[player.pnum].playing = true;
        }

        int x = 0;
        int y = 0;
        for (int i = 0; i < 2; i++) {
            boolean alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            // Placement 0 means on the board: the sprite goes onto its square and into the model
            // at (x, y). Otherwise the piece was captured: it is added off the board, copied into
            // the model's dead list, put on the seat's next free side tile, and its things slot
            // set to null.
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mRook;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mRook2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                piece2.setIgnoreUpdate(true);
                attachChild(piece2);
                int[] pos = player.addPiece(new Rook(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece(player.getPieces().get(pos[2]));
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 1, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mRook;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mRook2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                piece2.setIgnoreUpdate(true);
                attachChild(piece2);
                Piece piece = new Rook(piece2);
                    piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                // board.setPiece at {-1, 0} adds the thing, and numthings - 1 is taken as the
                // index of the thing just added.
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 1, board.players[player.pnum].numthings-1 }, alive);
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                player.tiles[player.numDead].setPiece(piece);
                player.numDead++;
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1, null);
            }

            alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mHorse;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mHorse2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                int[] pos = player.addPiece(new Horse(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece(player.getPieces().get(pos[2]));
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 2, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mHorse;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mHorse2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                Piece piece = new Horse(piece2);
                piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 2, board.players[player.pnum].numthings-1}, alive);
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                player.tiles[player.numDead].setPiece(piece);
                player.numDead++;
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
            }

            alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mFou;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mFou2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                int[] pos = player.addPiece(new Fou(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece(player.getPieces().get(pos[2]));
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 3, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mFou;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mFou2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                Piece piece = new Fou(piece2);
                piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 3, board.players[player.pnum].numthings-1}, alive);
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                player.tiles[player.numDead].setPiece(piece);
                player.numDead++;
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
            }
        }

        for (int i = 0; i < 8; i++) {
            boolean alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mPond;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mPond2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                int[] pos = player.addPiece(new Pond(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece(player.getPieces().get(pos[2]));
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 0, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mPond;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mPond2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                Piece piece = new Pond(piece2);
                piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 0, board.players[player.pnum].numthings-1}, alive);
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                player.tiles[player.numDead].setPiece(piece);
               player.numDead++;
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1, null);
            }
        }

        boolean alive = false;
        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            alive = true;
        }

        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mKing;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mKing2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            int[] pos = player.addPiece(new King(piece2), 4, new int[]{x, y});
            tiles[pos[0]][pos[1]].setPiece(player.getPieces().get(pos[2]));
            board.setPiece(new int[]{x, y}, new int[]{player.pnum, 5, 0}, alive);
        } else {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mKing;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mKing2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            Piece piece = new King(piece2);
            piece.pos = new int[]{x, y};
            player.addPiece(piece, 4, new int[]{x, y});
            board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 5, board.players[player.pnum].numthings-1}, alive);
            board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
            player.tiles[player.numDead].setPiece(piece);
            player.numDead++;
            board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
        }
        alive = false;
        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            alive = true;
        }

        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mQueen;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mQueen2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            int[] pos = player.addPiece(new Queen(piece2), 4, new int[]{x, y});
            tiles[pos[0]][pos[1]].setPiece(player.getPieces().get(pos[2]));
            board.setPiece(new int[]{x, y}, new int[]{player.pnum, 4, 0}, alive);
        } else {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mQueen;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mQueen2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            Piece piece = new Queen(piece2);
            piece.pos = new int[]{x, y};
            player.addPiece(piece, 4, new int[]{x, y});
            board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 4, board.players[player.pnum].numthings-1}, alive);
            board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
            player.tiles[player.numDead].setPiece(piece);
            player.numDead++;
            board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
        }

    }

// Routines that restore a saved game: a player's pieces and last moves,
// read back from a comma-separated string.

	private void loadPieces107 (int player) {
	    // Restores one seat from a format 107 save: piece count, points, playing flag, number of
	    // last-move coordinate pairs and those pairs, then one nine-field record per piece. The
	    // Move gets the current points and no first-move flag. A parse error ends loading quietly
	    // with what was read so far.
	    int dirx = 0;
	    int diry = 0;
	    int posx = 0;
	    int posy = 0;
	    int origPlayer = 0;
	    int px = 0;
	    int py = 0;
	    int type = 0;
	    String temps;
	    int numThings;
	    boolean firstmove = false;
	    Move lmove; 
	    Sprite temps1;
	    Piece tp;
        boolean dead = false;
        boolean promoted = false;
        try {
        Color c = playerColors[player];
        
        int loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        
        numThings = Integer.parseInt(temps);
        
        loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        board.players[player].points = Integer.parseInt(temps);
        
        loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        board.players[player].playing = Integer.parseInt(temps) == 0 ? false : true;
        
        loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        
        int nummoves = Integer.parseInt(temps);
        
        if (lastmoves[player] != null) lastmoves[player] = null;
        lmove = new Move(null, null, false, board.players[player].points);
        
        // coordinates alternate between the tile moved from and the tile moved to
        for (int i = 0; i < nummoves; i++){
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        px = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        py = Integer.parseInt(temps);
	        
	        if (i%2 == 0) lmove.setPrev(tiles[px][py]);
	        else lmove.setAfter(tiles[px][py]);
	        lastmoves[player] = lmove;
        }
        
        for(int i = 0; i < numThings; i++)
        {
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        type = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        promoted = Integer.parseInt(temps) == 0 ? false : true;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        origPlayer = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        dirx = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        diry = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        firstmove = Integer.parseInt(temps) == 0 ? true : false;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        dead = Integer.parseInt(temps) == 0 ? false : true;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        posx = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        posy = Integer.parseInt(temps);
        
        	// Type codes: 0 pond, 1 rook, 2 horse, 3 fou, 4 queen, 5 king; any other value becomes
        	// a horse.
        	switch(type)
        	{
	        	
	        	case 0:
					tp = new Pond(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mPond2 : resourcesManager.mPond, vbom));
	        		break;
	        	case 1:
	        		tp = new Rook(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mRook2 : resourcesManager.mRook, vbom));
	        		break;
	        	case 2:
	        		tp = new Horse(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom));
	        		break;              		
	        	case 3:
	        		tp = new Fou(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mFou2 : resourcesManager.mFou, vbom));
	        		break;
	        	case 4:
	        		tp = new Queen(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mQueen2 : resourcesManager.mQueen, vbom));
	        		break;
	        	case 5:
	        		tp = new King(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mKing2 : resourcesManager.mKing, vbom));
	        		break;
        		default:
					tp = new Horse(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom));
	        		break;
        	}
        	temps1.setColor(c);
        	this.attachChild(temps1);
            if (!dead) {
	            int[] tempp = players[player].addPiece(tp, player, new int[]{posx, posy});
	            tiles[tempp[0]][tempp[1]].setPiece(players[player].getPieces().get(tempp[2]));
	            board.setPiece(new int[]{posx, posy}, new int[]{player, type, 0}, 
	            		firstmove, new int[]{dirx, diry}, origPlayer, promoted, 0);
            }
            else {// dead pieces go to the next free slot among their original player's tiles
        		players[player].addPiece(tp, player, new int[]{posx, posy});
                board.setDeadPiece(new int[]{-1, 0}, new int[]{player, type, board.players[player].numthings-1}, 
                		firstmove, new int[]{dirx, diry}, origPlayer, promoted);
        	    
        	    // origPlayer -1 means never conquered, so the seat's own side tiles take the
        	    // piece.
        	    if (origPlayer == -1) origPlayer = player;
        	    
	            players[origPlayer].tiles[players[origPlayer].numDead].setPiece(tp);
	            players[origPlayer].numDead++;
	            
            }
            
        }
        
    	
        }
        catch (Exception e) {
        	// malformed save data: stop loading the remaining entries
        }
	    return;
	}

	
	/**
	 * Restores one seat from a format 111 save as written by save(true): piece count, points,
	 * playing flag, last move, then one ten-field record per piece, rotation included. Returns
	 * true only when everything parsed; on failure the seat is left partly loaded. Example
	 * last-move tokens 3,1,3,3,-1,0,0,1,0, give origin (3, 1), destination (3, 3), no castle, no
	 * promotion, previous points 0, first move set, no captures.
	 */
	private boolean loadPieces111 (int player) {
		boolean success = false;
	    
		int dirx = 0;
	    int diry = 0;
	    int posx = 0;
	    int posy = 0;
	    int origPlayer = 0;
	    int px = 0;
	    int py = 0;
	    int type = 0;
	    String temps;
	    int numThings;
	    int nummoves = 0;
	    boolean firstmove = false;
	    Sprite temps1;
	    Piece tp;
        boolean dead = false;
        boolean promoted = false;
        
        try {
	        Color c = playerColors[player];
	        int loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        numThings = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        board.players[player].points = Integer.parseInt(temps);

	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        board.players[player].playing = Integer.parseInt(temps) == 0 ? false : true;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        nummoves = Integer.parseInt(temps);

	        if (lastmoves[player] != null) lastmoves[player] = null;
	        
	        // -1 means no last move was saved; otherwise the value is the first coordinate
	        if (nummoves != -1){
		        px = nummoves;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        py = Integer.parseInt(temps);
		        
		        Tile prev = tiles[px][py];
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        px = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        py = Integer.parseInt(temps);

		        Tile after = tiles[px][py];
		        
		        // The first-move flag and points given here are replaced by the saved values read
		        // below.
		        Move lmove = new Move(prev, after, true, 1);
		        
		        //CASTLING
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        px = Integer.parseInt(temps);
		        
		        if (px == -1) lmove.setCastle(null);
		        else {
		        	int[] castle = new int[4];
		        	
		        	castle[0] = px;
		        	
			        loc = loadData.indexOf(",");
			        temps = loadData.substring(0, loc);
			        loadData = loadData.substring(loc+1);
			        
			        px = Integer.parseInt(temps);
			        
			        castle[1] = px;
			        
			        loc = loadData.indexOf(",");
			        temps = loadData.substring(0, loc);
			        loadData = loadData.substring(loc+1);
			        
			        px = Integer.parseInt(temps);
			        
			        castle[2] = px;
			        

			        loc = loadData.indexOf(",");
			        temps = loadData.substring(0, loc);
			        loadData = loadData.substring(loc+1);
			        
			        px = Integer.parseInt(temps);
			        
			        castle[3] = px;

			        
			        lmove.setCastle(castle);
		        }
			        
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        py = Integer.parseInt(temps);
		        if (py == 1) lmove.setPromote(true);
		        else lmove.setPromote(false);
		        
		        
			    loc = loadData.indexOf(",");
			    temps = loadData.substring(0, loc);
			    loadData = loadData.substring(loc+1);
			    
			    py = Integer.parseInt(temps);
			    lmove.setPrevPoints(py);
		        
			    loc = loadData.indexOf(",");
			    temps = loadData.substring(0, loc);
			    loadData = loadData.substring(loc+1);
			    
			    py = Integer.parseInt(temps);
			    
			    if (py == 1) lmove.setFirstmove(true);
			    else lmove.setFirstmove(false);
			    
			    
			    loc = loadData.indexOf(",");
			    temps = loadData.substring(0, loc);
			    loadData = loadData.substring(loc+1);
			    
			    py = Integer.parseInt(temps);
			   
			    // Each capture adds {owner seat, dead index, x, y}, the entry undoTurns reads.
			    if (py > 0) {
			    	
				    for (int j = 0; j < py; j++) {
					    
				    	int[] eat = new int[4];
				    	
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[0] = Integer.parseInt(temps);
					    
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[1] = Integer.parseInt(temps);
					    
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[2] = Integer.parseInt(temps);
					    
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[3] = Integer.parseInt(temps);
					    
					    lmove.getEatNum().add(eat);
					    
				    }
			    	
			    }
		        lastmoves[player] = lmove;
		    
	        }
	        
	        board.players[player].num = 0;
	        
	        for(int i = 0; i < numThings; i++)
	        {
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        type = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        promoted = Integer.parseInt(temps) == 0 ? false : true;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        origPlayer = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        dirx = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        diry = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        firstmove = Integer.parseInt(temps) == 0 ? true : false;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        dead = Integer.parseInt(temps) == 0 ? false : true;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        posx = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        posy = Integer.parseInt(temps);
		  
		        int rot = 0;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        rot = Integer.parseInt(temps);        
		        
		        
		        	switch(type)
		        	{
			        	
			        	case 0:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mPond2 : resourcesManager.mPond, vbom);
			        		tp = new Pond(temps1);
			        		break;
			        	case 1:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mRook2 : resourcesManager.mRook, vbom);
			        		tp = new Rook(temps1);
			        		break;
			        	case 2:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom);
			        		tp = new Horse(temps1);
			        		break;              		
			        	case 3:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mFou2 : resourcesManager.mFou, vbom);
			        		tp = new Fou(temps1);
			        		break;
			        	case 4:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mQueen2 : resourcesManager.mQueen, vbom);
			        		tp = new Queen(temps1);
			        		break;
			        	case 5:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mKing2 : resourcesManager.mKing, vbom);
			        		tp = new King(temps1);
			        		break;
		        		default:
		        			temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom);
			        		tp = new Horse(temps1);
			        		break;
		        	}
		        	temps1.setColor(c);
		        	this.attachChild(temps1);
		            if (!dead) {
			            int[] tempp = players[player].addPiece(tp, player, new int[]{posx, posy}, myPlayer);
			            tiles[tempp[0]][tempp[1]].setPiece(players[player].getPieces().get(tempp[2]));
			            board.setPiece(new int[]{posx, posy}, new int[]{player, type, 0}, 
			            		firstmove, new int[]{dirx, diry}, origPlayer, promoted, rot);
		            }
		            else {// dead pieces go to the next free slot among their original player's tiles
		        		players[player].addPiece(tp, player, new int[]{posx, posy}, myPlayer);
		                // Unlike format 107, a dead piece keeps its saved position in the model.
		                board.setDeadPiece(new int[]{posx, posy}, new int[]{player, type, board.players[player].numthings-1}, 
		                		firstmove, new int[]{dirx, diry} , origPlayer, promoted);
		        	    
		        	    if (origPlayer == -1) origPlayer = player;
		        	    
			            players[origPlayer].tiles[players[origPlayer].numDead].setPiece(tp);
			            players[origPlayer].numDead++;
			            
		            }
		            
	        }
	        success = true;
        }
	    catch (Exception e) {
	    	// malformed save data: report failure through the return value
         }
	    
    	
	    return success;
	}

    /**
     * Restores the settings of the previous game for a rematch, from repeat_game_v111.dat,
     * repeat_game_v107.dat or the oldest repeat_game.dat, preferring 111. Fields: difficulty, seat
     * count, flags, teams, layout; formats 107 and 111 add team play, points scoring, removedead
     * (111 only), conquer and small board. No turn or piece data is read. Only IO errors are
     * caught while parsing; a bad number or missing comma throws to the caller.
     */
    public void loadRepeat() {
        Context context = activity.getApplicationContext();
        FileInputStream fis = null;
        int i;

        int vers = 0;
        String[] names = context.fileList();
        for (i = 0; i < names.length; i++) {
                if ("repeat_game_v111.dat".compareTo(names[i]) == 0) {
                    vers = 111;
                    // Setting i to the length ends the search at once, so a later 107 entry cannot
                    // replace 111.
                    i = names.length;
                }
                else if ("repeat_game_v107.dat".compareTo(names[i]) == 0)
                    vers = 107;
        }
        if (vers == 0)
            vers = 100;
        // One read of at most 1255 characters.
        int length = 1255;
        InputStreamReader inputStreamReader = null;
        char[] inputBuffer = new char[length];
        String line = null;
        String fullText = null;

        try {
            if (vers == 111)
                fis = context.getApplicationContext().openFileInput("repeat_game_v111.dat");
            else if (vers == 107)
                fis = context.getApplicationContext().openFileInput("repeat_game_v107.dat");
            else
                fis = context.getApplicationContext().openFileInput("repeat_game.dat");
            inputStreamReader  = new InputStreamReader(fis);
            inputStreamReader.read(inputBuffer);
            line = new String(inputBuffer);
        }
        catch  (Exception e){
            System.err.println(e);
        }
        finally {
            // Settings are parsed only when the file could be read
            if (line != null) {
                try {
                    int nextSep = line.indexOf(",");
                    fullText = line.substring(0, nextSep);
                    resourcesManager.difficulty = Integer.parseInt(fullText);
                    line = line.substring(nextSep+1);

                    nextSep = line.indexOf(",");
                    fullText = line.substring(0, nextSep);
                    line = line.substring(nextSep + 1);
                    resourcesManager.playerNum = Integer.parseInt(fullText);
                    int[] flags = new int[resourcesManager.playerNum];
                    int value = 0;
                    for (i = 0; i < resourcesManager.playerNum; i++) {
                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        flags[i] = value;
                    }
                    resourcesManager.flags = flags;
                    int[] team = new int[resourcesManager.playerNum];
                    for (i = 0; i < resourcesManager.playerNum; i++) {
                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        team[i] = value;
                    }
                    resourcesManager.team = team;

                    nextSep = line.indexOf(",");
                    fullText = line.substring(0, nextSep);
                    line = line.substring(nextSep + 1);
                    resourcesManager.layout = Integer.parseInt(fullText);

                    if (vers == 111 || vers == 107) {
                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        resourcesManager.teamPlay = value != 0;

                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        resourcesManager.winsByPoints = value != 0;

                        if (vers == 111) {
                            nextSep = line.indexOf(",");
                            fullText = line.substring(0, nextSep);
                            line = line.substring(nextSep + 1);
                            value = Integer.parseInt(fullText);
                            resourcesManager.removedead = value != 0;
                        }

                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        resourcesManager.conquer = value != 0;

                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        smallBoard = value != 0;
                    }
                    else {
                        resourcesManager.teamPlay = false;
                        resourcesManager.winsByPoints = false;
                        resourcesManager.conquer = false;
                        smallBoard = false;
                    }
                    inputStreamReader.close();
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pans by the finger distance divided by zoom, in the opposite direction so the board follows
     * the finger: at zoom 2 a 40-unit drag moves the camera 20 units.
     */
    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID,
                         float pDistanceX, float pDistanceY) {
        float zoom = this.camera.getZoomFactor();
        this.camera.offsetCenter(-pDistanceX / zoom, -pDistanceY / zoom);
    }

    /**
     * Same pan as onScroll, for the gesture's last step.
     */
    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
                                 float pDistanceX, float pDistanceY) {
        float zoom = this.camera.getZoomFactor();
        this.camera.offsetCenter(-pDistanceX / zoom, -pDistanceY / zoom);
    }

    /**
     * Stores the zoom at gesture start; the pinch factor is relative to it.
     */
    @Override
    public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent) {
        this.zoom = camera.getZoomFactor();
    }

    /**
     * Clamps to the range defaultZoom to maxZoom: starting at 1.5 with factor 2 gives 3, held at
     * 2.
     */
    @Override
    public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        float finalZoom = this.zoom * pZoomFactor;
        if (finalZoom < defaultZoom)
            finalZoom = defaultZoom;
        if (finalZoom > maxZoom)
            finalZoom = maxZoom;
        this.camera.setZoomFactor(finalZoom);
    }

    /**
     * Also keeps the clamped value in zoom as the base for the next gesture.
     */
    @Override
    public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        float finalZoom = this.zoom * pZoomFactor;
        if (finalZoom < defaultZoom)
            finalZoom = defaultZoom;
        if (finalZoom > maxZoom)
            finalZoom = maxZoom;
        this.zoom = finalZoom;
        this.camera.setZoomFactor(finalZoom);
    }

    /**
     * Same pan as onScroll, for the gesture's first step.
     */
    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
                                float pDistanceX, float pDistanceY) {
        float zoom = this.camera.getZoomFactor();
        this.camera.offsetCenter(-pDistanceX / zoom, -pDistanceY / zoom);
    }

    /**
     * A match update only reparses the header into the settings and loadData; no pieces are
     * rebuilt here.
     */
    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch turnBasedMatch) {
        loadV111(new String(turnBasedMatch.getData()));
    }

    @Override
    public void onTurnBasedMatchRemoved(String s) {

    }

    // Marks with 1 each player who was playing in the old state and no longer is in the updated one
    protected int[] getDifference(String old, String updated)
    {
        // Both strings go through loadV111, so resourcesManager settings and loadData end up taken
        // from updated. A seat starts at 0 when the model shows it playing after old is parsed,
        // and ends at 1 only if it is out after updated.
        int[] playing = new int[resourcesManager.playerNum];
        loadV111(old);
        for (int i = 0; i < resourcesManager.playerNum; i++)
            playing[i] = board.players[i].playing ? 0 : 1;
        loadV111(updated);
        for (int i = 0; i < resourcesManager.playerNum; i++)
        {
            if (playing[i] == 0 && !board.players[i].playing)
                playing[i] = 1;
            else
                playing[i] = 0;
        }
        return playing;
    }

    protected void updateNames()
    {
        // Positions are computed at the default zoom and the user's zoom restored afterwards.
        // Labels are simpler than in setPointsText: no team suffix and no computer label, and
        // online names are handed out in list order to seats that are not computer seats.
        float oldZoom = camera.getZoomFactor();
        camera.setZoomFactor(defaultZoom);
        int playerOnlineIdx = 0;
        resourcesManager.onlineHelper.getPlayerNames();
        for (int i = 0; i < resourcesManager.playerNum; i++) {
            if (!resourcesManager.online
                    || resourcesManager.flags[i] == 1
                    || (resourcesManager.onlineHelper != null &&
                                resourcesManager.onlineHelper.getPlayerNames().size() <= playerOnlineIdx)) {
                pointsText[i].setText(activity.getApplicationContext().getString(R.string.player) + " " + (i + 1));
            }
            else {
                pointsText[i].setText(resourcesManager.onlineHelper.getPlayerNames().get(playerOnlineIdx));
                playerOnlineIdx++;
            }
            int idx = (resourcesManager.playerNum + i - myPlayer) % resourcesManager.playerNum;
            setPointsPosition(idx, i);
        }
        if (resourcesManager.playerNum == 4)
            updatePoints();
        camera.setZoomFactor(oldZoom);
    }

    private void setPointsValuePosition(int idx, int i)
    {
        if (resourcesManager.playerNum == 4) {
            if (resourcesManager.layout == 0) {
                switch (idx) {
                    case 0:
                        pointsVal[i].setPosition(50 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 2:
                        pointsVal[i].setPosition(745 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 3:
                        pointsVal[i].setPosition(745 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 1:
                        pointsVal[i].setPosition(50 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                }
            }
            else if (resourcesManager.layout == 1) {
                switch (idx) {
                    case 0:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 1:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 2:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 3:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                }
            }
        }
    }

    /**
     * Places seat i's label at the screen spot for its relative position idx. Layouts 0 and 1: 0
     * bottom left, 1 top left, 2 top right, 3 bottom right; layout 2: 0 bottom center, 1 top
     * center. The label is scaled by 0.5 about its center, so its drawn box spans 0.25 to 0.75 of
     * its width: x = -0.25 times the width puts the drawn left edge at 0, and the screen width
     * minus 0.75 times puts the drawn right edge at the screen's edge.
     */
    private void setPointsPosition(int idx, int i)
    {
        if (resourcesManager.layout == 0) {
            switch (idx) {
                case 0:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
                case 1:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, pointsText[i].getHeight());
                    break;
                case 3:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f,
                            camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
                case 2:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f, pointsText[i].getHeight());
                    break;
            }
        }
        else if (resourcesManager.layout == 1) {
            switch (idx) {
                case 0:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
                case 1:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, pointsText[i].getHeight() * 1);
                    break;
                case 2:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f, pointsText[i].getHeight() * 1f);
                    break;
                case 3:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f, camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
            }
        }
        else if (resourcesManager.layout == 2) {
            switch (idx) {
                case 0:
                    pointsText[i].setPosition(camera.getCenterX() - pointsText[i].getWidth() / 2, camera.getHeight() - pointsText[i].getHeight() * 0.75f);
                    break;
                case 1:
                    pointsText[i].setPosition(camera.getCenterX() - pointsText[i].getWidth() / 2, pointsText[i].getHeight() * -0.25f);
                    break;
            }
        }
    }
}
