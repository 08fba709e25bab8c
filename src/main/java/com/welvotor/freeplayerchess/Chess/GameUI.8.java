package com.welvotor.freeplayerchess.Chess;

import android.content.Context;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.R;
import com.welvotor.freeplayerchess.SceneManager;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.util.GLState;

/**
 * Game scene for one chess match. It handles board taps, scrolling and pinch zoom, and receives
 * turn-based match updates.
 */
public class GameUI extends BaseScene implements IOnSceneTouchListener,
		ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener {
	private Board board;
	private IUpdateHandler updater;
	private Sprite[] undo;
	Sprite background;
	/**
	 * Static, so every GameUI instance shares this one board grid.
	 */
	static Tile[][] tiles;
	private Tile[][] pTiles;
	private Player[] players;
	Tile selected = null;
	private Sprite[][] selectedTile;

	Text[] pointsText;
	Text[] pointsVal;

	Text checkText;
	Text oups;
	Text iknow;

	Text winner;
	Text goBack;

	Text go;

	Text ok;

	Text switchPieceQueen;
	Text switchPieceHorse;
	Text switchPieceRook;
	Text switchPieceBishop;
	Text switchPiece;

	Text saveExit;
	Text quitGame;
	Text gameInfo;
	Text cont;
	Text ex;

	/**
	 * paused blocks the back-key menu while any overlay (check warning, end screen or menu) is
	 * showing.
	 */
	private boolean playerdied = false;

	private boolean paused = false;

	private boolean menupaused = false;

	private boolean exit = false;
	/**
	 * Scene coordinates of a held-back touch, replayed by the iknow button.
	 */
	private float[] pre;
	/**
	 * Set just before that replay, so the replayed touch is let through.
	 */
	private boolean allow = false;

	private float zoom;

	private float defaultZoom;

	private boolean goOnline = false;

	private void createEnds(float scale) {
		// AndEngine sizes a Text's glyph buffer from its first string, so this run of spaces
		// reserves room for the longer winner message set later.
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
					// Restores the default zoom and the 800x480 bounds before leaving. This
					// handler only raises the exit flag and does not switch scenes itself.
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

		// A zero scale would shrink the check dialog to nothing, so it falls back to 1.
		if (scale == 0) {
			scale = 1;
		}
		checkText = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.checkText), vbom);
		// checkText is centred horizontally with its bottom edge on the camera's centre line. The
		// buttons below are placed against it.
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
					// Each board.move entry is a [row, col] index into tiles. Resetting each one
					// to its own colour clears the move highlights.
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
		// Right-aligned with checkText, just below the centre line. iknow sits left-aligned on the
		// same line.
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
					// paused and allow must be set before the replayed touch(), or that touch
					// would be blocked again.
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
		// Centred horizontally, directly under checkText.
		ok.setPosition(camera.getCenterX() - ok.getWidth() / 2, checkText.getY()
				+ checkText.getHeight());
		ok.setScale(scale);
	}

	/**
	 * Resets the camera limits to 800x480 before loading the next scene. goOnline picks the online
	 * scene over the main menu.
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

	@Override
	public void onBackKeyPressed() {
		// The menu opens only when nothing else has paused the game. Zoom is reset first so the
		// menu items appear at their normal size. Online games get quitGame in place of saveExit.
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
	 * Each group of entities is cleaned up in its own try block, so one failure is printed and the
	 * later groups still run. The scene is disposed only after its children, and its update
	 * handler is unregistered last.
	 */
	@Override
	public void disposeScene() {
		for (int i = 0; i < resourcesManager.playerNum; i++) {
			if (undo[i] != null) {
				unregisterTouchArea(undo[i]);
				if (!undo[i].isDisposed()) {
					undo[i].dispose();
				}
				// selectedTile entries are visited only for players whose undo sprite exists.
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
			// Indices 0 to 3 are fixed. If an array is shorter, the exception ends this block and
			// the remaining entries are skipped.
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
		// The inner bound reuses tiles.length, which assumes a square grid.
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
			// Each pTiles row is read up to exactly 16 entries.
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
		detachSelf();
		if (!isDisposed()) {
			dispose();
		}
		engine.unregisterUpdateHandler(updater);
	}

	private void createBackground() {
		// The defaultBackground flag picks between the two background textures.
		background = new Sprite(0, 0, resourcesManager.defaultBackground ? resourcesManager.background
				: resourcesManager.background2, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is switched on each time the background is drawn.
				pGLState.enableDither();
			}
		};
		attachChild(background);
	}

	/**
	 * Writes save(true) to a private app file. MODE_PRIVATE replaces any earlier save. Errors are
	 * printed and not rethrown, so the caller gets no sign that saving failed.
	 */
	private void saveOffline() {
		Context c = activity.getApplicationContext();
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {
			fOut = c.getApplicationContext().openFileOutput(
					"saved_game_v111" + ".dat", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			String s = save(true);
			osw.write(s);
			osw.flush();
		} catch (Exception e) {
			System.out
					.println("!!!!!!!!!!!!!!!!!!!!!!error saving!!!!!!!!!!!!!");
			e.printStackTrace();
		} finally {
			try {
				// The writer is closed before the stream it wraps. Closing the writer also closes
				// fOut, so the second close has no further effect.
				if (osw != null)
					osw.close();
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


}
