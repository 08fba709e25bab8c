package com.welvotor.freeplayerchess.Chess;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.R;
import java.io.UnsupportedEncodingException;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * Main chess scene. It builds the board, the side tiles and the pieces for 2 or 4 players, handles
 * taps, scrolling and pinch zoom, and receives turn-based match updates when online.
 */
public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener
{
	private Player[] players;
	protected int turn;
	private boolean paused = false;
	private boolean selectPiece = false;
	private int loadboardturn;
	private boolean smallBoard;
	private int myPlayer;
	private int[] flags;
	private Color[] playerColors, playerMovesColors, playerTilesColors,
			possibleColors;
	private Color deadT, selectedColor;
	private Color tile1, tile2;
	private int[] points;
	private Move[] lastmoves;
	private Sprite[] undo;
	private Tile[][] pTiles;
	private Board board;
	private float maxZoom, zoom, defaultZoom;
	AdColonyRewardListener adColonylistener;
	private boolean waitAd=true;
	private String loadData;
	private int[] switchPiecePos;
	private IUpdateHandler updater;
	private PinchZoomDetector mPinchZoomDetector;
	private SurfaceScrollDetector mScrollDetector;
	
	/**
	 * Lays out 16 side tiles for player p. Every case fills maxx * maxy = 16 slots, in 8x2 or 2x8
	 * grids, so the tiles array is always full.
	 */
	private void addPTile(int p, float w, float h) {// places the side tiles of
													// player p on the screen
		Tile[] tiles = new Tile[16];
		int beginx = 0, beginy = 0;
		int x = 0, y = 0;
		int maxx = 0, maxy = 0;
		// realP keeps the real player index for players and pTiles, while p becomes the screen
		// seat.
		int realP = p;
		// Rotates the seats so the local player always sits at seat 0. Adding playerNum keeps the
		// value non-negative. Example: 4 players, myPlayer 2, p 1 gives (4 + 1 - 2) % 4 = 3.
		p = (int) (resourcesManager.playerNum + p - myPlayer)
				% resourcesManager.playerNum;
		// Four-player games have two side-tile arrangements chosen by layout. The two-player
		// branch ignores layout.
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
					beginx = (int) (-1);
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
					// x is the outer loop and y runs 0..1, so i >= 8 means x >= 4. In layout 0 the
					// top and bottom seats put the last four columns 10 tile widths further right,
					// leaving a gap of two widths after the first four. The left and right seats
					// are vertical strips and are not shifted.
					if (i >= 8 && p % 2 == 0
							&& resourcesManager.layout != 1)
						pTx = (int) (pTx + w * 10);
					Sprite s = new Sprite(pTx, pTy, resourcesManager.mTile,
							vbom);
					int[] pos = { (int) pTx, (int) pTy };
					tiles[i] = new Tile(s, pos, deadT);
					i++;
					attachChild(s);
				}
			players[realP].setTile(tiles);
			pTiles[realP] = tiles;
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
					// Two-player side tiles are always split into two groups of four columns, like
					// the horizontal seats above.
					if (i >= 8)
						pTx = (int) (pTx + w * 10);
					Sprite s = new Sprite(pTx, pTy, resourcesManager.mTile,
							vbom);
					int[] pos = { (int) pTx, (int) pTy };
					tiles[i] = new Tile(s, pos, deadT);
					i++;
					attachChild(s);
				}
			players[realP].setTile(tiles);
			pTiles[realP] = tiles;
		}
	}

	public void createText() {
		if (resourcesManager.playerNum == 4
				|| resourcesManager.online)
			setPointsText();
		setSwitchPieceText();
	}

	private int centerX, centerY;

	Text switchPiece, switchPieceQueen, switchPieceRook,
			switchPieceHorse, switchPieceBishop;
	private int loadVersion;
	public void setSwitchPieceText() {
		// These texts are created only once. Calling this method again reuses the existing objects
		// and their touch handlers.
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
					// Only ACTION_UP chooses the piece. Every action returns true, so no touch on
					// this text reaches anything behind it.
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						Sprite temp = new Sprite(0, 0,
								!resourcesManager.retro ? resourcesManager.mQueen
										: resourcesManager.mQueen2, vbom);
						temp.setIgnoreUpdate(true);
						// Piece codes passed to switchPiece are 4 queen, 1 rook, 2 horse and 3
						// bishop. Choosing a piece clears paused and selectPiece so normal play
						// resumes.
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

	@Override
	public void createScene() {
		// lastmoves is null only on first creation. Otherwise the existing state is restored
		// through loadAgain.
		if (lastmoves == null) {
			adColonylistener = new AdColonyRewardListener() {
			    @Override
			    public void onReward(final AdColonyReward reward) {
			        // Set once a rewarded ad pays out. It starts true.
			        waitAd=false;
			    }
			};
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
				    String pem = null;
					try {
	
						pem=new String(o,"UTF-8");

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// If the match data cannot be read as this format, updateApp is called
					// instead.
					if(!loadV111(pem))
						updateApp();
				}
				myPlayer = resourcesManager.onlineHelper
						.getPlayerNum(resourcesManager.flags);
			} else if (resourcesManager.load) {
				// Save files of versions 111 and 107 both load through loadOffline. Any other
				// version uses load.
				checkLoadVersion();
				if(loadVersion==111)
					loadOffline();
				else if(loadVersion==107)
					loadOffline();
				else
					load();
			} else if (resourcesManager.repeat) {
				loadRepeat();
				// repeat is cleared so the replay happens only once.
				resourcesManager.repeat = false;
			}
			// Loading may already have filled points and lastmoves. Fresh arrays are made only
			// when they are still null.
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
				playerTilesColors = playerMovesColors;
			} else {
				playerColors[0] = new Color(1f, 0.2f, 0f);
				playerColors[1] = new Color(0f, 0.4f, 1f);
				playerColors[2] = new Color(0.15f, 0.6f, 0.15f);
				playerColors[3] = new Color(1f, 0.7f, 0.2f);
				// In retro mode all four color arrays are the same array, so changing one entry
				// changes every role's color.
				possibleColors = playerColors;
				playerMovesColors = playerColors;
				playerTilesColors = playerColors;
			}
			selectedColor = new Color(252f / 256f, 252f / 256f, 252f / 256f);
			createBackground();
			flags = resourcesManager.flags;
			// Calls update() on every engine frame.
			updater = new FPSLogger() {
				public void onUpdate(final float pSecondsElapsed) {
					update();
				};
			};
			this.engine.registerUpdateHandler(updater);
			int w = (int) resourcesManager.mTile.getWidth();
			int h = (int) resourcesManager.mTile.getHeight();
			if (resourcesManager.playerNum == 4) {
				// The center is the top-left corner of a tile centered in the camera, which is why
				// one tile size is subtracted.
				centerX = (int) ((camera.getWidth() - resourcesManager.mTile
						.getWidth()) / 2);
				centerY = (int) ((camera.getHeight() - resourcesManager.mTile
						.getHeight()) / 2);
				pTiles = new Tile[4][16];
				initBoard(w, h);
				// The first argument is a per-seat direction vector. Opposite seats get opposite
				// vectors.
				players = new Player[4];
				players[0] = new Player(new int[] { 0, -1 }, 0);
				players[1] = new Player(new int[] { 1, 0 }, 1);
				players[2] = new Player(new int[] { 0, 1 }, 2);
				players[3] = new Player(new int[] { -1, 0 }, 3);
				createEnds(0f);
				loadBack(1.2f);
			} else {
				// Two-player games limit the camera to a 600 by 360 area and apply the current
				// zoom.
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
			// This must run after players is built, because addPTile calls setTile on
			// players[realP].
			for (int i = 0; i < resourcesManager.playerNum; i++)
				addPTile(i, w, h);
			board = new Board(resourcesManager.playerNum,
					resourcesManager.difficulty, resourcesManager.removedead,
					resourcesManager.conquer, smallBoard,
					resourcesManager.winsByPoints, resourcesManager.layout);
			if (!resourcesManager.online) {
				// A loaded game restores its saved turn. Loaded pieces replace the setBoard call,
				// and the load flag is cleared afterward.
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
				if (resourcesManager.onlineHelper.mMatch != null
						&& loadData != null && loadData.length() > 1) {
					for (int i = 0; i < resourcesManager.playerNum; i++) {
						board.turn = loadboardturn;
						// If any player's pieces fail to parse, updateApp is called.
						if(!loadPieces111(i))
							updateApp();
					}
					if(!board.players[myPlayer].playing) resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.dead));
				} else {
					turn = 0;
					for (int i = 0; i < resourcesManager.playerNum; i++)
						addPieces(players[i]);
					setBoard();
					// A new online match uploads its starting position straight away.
					resourcesManager.onlineHelper.updateTurnNull(save(true));
				}
			}
			// Saves of versions 107 and 111 carry last moves, so they are shown again after
			// loading.
			if(loadVersion==107 || loadVersion==111)
				reshowLastMoves();
			if (resourcesManager.online) {
				if (resourcesManager.onlineHelper.mMatch != null
						&& resourcesManager.onlineHelper.mMatch.getData() != null)
					resourcesManager.load = false;
				reshowLastMoves();
			}
			// Cloned, so changes to board.team do not alter resourcesManager.team.
			board.team = resourcesManager.team.clone();
			updatePColors(0, turn % resourcesManager.playerNum);
			createText();
			// Undo sprites are built only once.
			if (undo == null)
				setUndos();
			this.setOnSceneTouchListener(this);
			this.setOnAreaTouchTraversalFrontToBack();
			this.mScrollDetector = new SurfaceScrollDetector(this);
			this.mPinchZoomDetector = new PinchZoomDetector(this);
			this.setTouchAreaBindingOnActionDownEnabled(true);
			if (resourcesManager.online
					&& loadData != null && loadData.length() > 1)
				loadMessages();
			startAdBeginning();
		} else
			loadAgain();
		// Registers this scene with the online helper on both first creation and reload.
		if (resourcesManager.online)
			resourcesManager.onlineHelper.setGame(this);
	}

}
