/*
 * Builds the main menu: a full-screen background chosen from two sprites, plus six text items that
 * fade in and act on touch release. Each touch handler sets flags on the shared resources manager
 * and then asks the scene manager for the next scene. createScene must run before setBack or
 * disposeScene, because those use the sprites and texts it creates. Loading or replaying a game
 * goes through startAd, whose dialog loads the game scene only from its OK button. The
 * first-launch info child scene is shown once per set flag, and the flag is cleared and saved.
 */
package com.welvotor.freeplayerchess;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class MainMenuScene extends BaseScene {

	/**
	 * Menu items. Each is a touch area of this scene and is released in disposeScene.
	 */
	private Text offlineChess;
	private Text onlineChess;

	private Text setup;

	private Text exit;
	private Text loadGame;

	private Text repeat;
	private boolean waitAd = false;
	/**
	 * Set true by the replay item and false by the load item; this scene only writes it.
	 */
	boolean repeatAd = false;

	private InfoScene infoScene;

	/**
	 * Two background sprites. createBackground and setBack keep exactly one visible, chosen by
	 * resourcesManager.defaultBackground.
	 */
	public Sprite s;

	public Sprite s2;

	/****************************************************************
	 * 
	 * SECTION 1) METHODS INHERITED FROM BASE SCENE CLASS
	 * 
	 *****************************************************************/

	@Override
	public void createScene() {
		// The background goes first so the items attached later draw above it, and so s and s2
		// exist when createMenuChildScene hands one of them to InfoScene.
		createBackground();
		createMenuChildScene();
	}

	/**
	 * The back key has no effect on the main menu.
	 */
	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	/**
	 * Each text is unregistered as a touch area before it is detached and disposed, so no touch
	 * reaches a disposed entity; the sprites and then the scene itself go last.
	 */
	@Override
	public void disposeScene() {
		unregisterTouchArea(repeat);
		repeat.detachSelf();
		repeat.dispose();

		unregisterTouchArea(offlineChess);
		offlineChess.detachSelf();
		offlineChess.dispose();

		unregisterTouchArea(onlineChess);
		onlineChess.detachSelf();
		onlineChess.dispose();

		unregisterTouchArea(setup);
		setup.detachSelf();
		setup.dispose();

		unregisterTouchArea(exit);
		exit.detachSelf();
		exit.dispose();

		unregisterTouchArea(loadGame);
		loadGame.detachSelf();
		loadGame.dispose();

		s2.detachSelf();
		s2.dispose();

		s.detachSelf();
		s.dispose();

		detachSelf();
		dispose();

	}

	/**
	 * Applies the same one-visible rule as createBackground, using the current defaultBackground
	 * value.
	 */
	@Override
	public void setBack() {
		if (resourcesManager.defaultBackground) {
			s2.setVisible(false);
			s.setVisible(true);
		} else {
			s.setVisible(false);
			s2.setVisible(true);
		}
	}

	/****************************************************************
	 * 
	 * SECTION 2) INITIALISE AND DEFINE GUI INTERFACE
	 * 
	 ***************************************************************/

	/** Creates a main menu with various options. */
	private void createMenuChildScene() {

		// Rows sit at one to four quarters of the camera height, each shifted by 1.5 times
		// offlineChess's height. With YMax 800 and a text height of 40, offline sits at 140,
		// online at 340, load at 540 and options at 740.
		float itemVariable = camera.getYMax() / 4;

		// Sets the scene's own colour, not the text colour; each later call repeats the same
		// value.
		setColor(Color.BLACK);
		offlineChess = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.chess4),
				vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				// Acts only on release. Returning true for every action consumes down and move
				// events as well.
				case TouchEvent.ACTION_UP:
					// Starts a fresh four-player offline game: load is cleared so the saved game
					// is not read, and layout 0 is selected.
					resourcesManager.load = false;
					resourcesManager.playerNum = 4;
					resourcesManager.layout = 0;
					resourcesManager.online = false;
					SceneManager.getInstance()
							.loadLayoutScene(engine);
					break;
				}
				return true;
			}
		};

		// Centred horizontally on the camera.
		offlineChess.setPosition(camera.getCenterX() - offlineChess.getWidth()
				/ 2, itemVariable - (3 * offlineChess.getHeight() / 2));

		// Alpha blending lets the AlphaModifier fade the text from transparent to opaque over 1.5
		// seconds. Auto-unregister drops the modifier once it finishes.
		offlineChess.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier iem = new AlphaModifier(1.5f, 0, 1);
		iem.setAutoUnregisterWhenFinished(true);
		offlineChess.registerEntityModifier(iem);

		registerTouchArea(offlineChess);
		attachChild(offlineChess);

		setColor(Color.BLACK);
		onlineChess = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.chess2),
				vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// With a game helper, a signed-in player with network opens the online scene,
					// and without network gets a toast. A signed-out player gets a network toast,
					// a reconnect plus sign-in, or a connecting toast, depending on state. online
					// is set true only in the first and last branches.
					if (ResourcesManager.getInstance().game != null
							&& ResourcesManager.getInstance().game.getGameHelper() != null) {
						if (ResourcesManager.getInstance().game
								.getGameHelper().isSignedIn()) {
							if (ResourcesManager.getInstance().onlineHelper
									.hasNetwork()) {
								resourcesManager.online = true;

								SceneManager
										.getInstance()
										.loadOnlineScene(engine);
							} else {
								ResourcesManager
										.getInstance()
										.game.toastOnUIThread(activity
												.getApplicationContext()
												.getString(
														R.string.checkInternet));
							}
						} else {
							if (!ResourcesManager.getInstance().onlineHelper
									.hasNetwork()) {
								ResourcesManager
										.getInstance()
										.game.toastOnUIThread(activity
												.getApplicationContext()
												.getString(
														R.string.checkInternet));
							} else if (resourcesManager.game.isConnected()) {
								ResourcesManager
										.getInstance()
										.game.toastOnUIThread(activity
												.getApplicationContext()
												.getString(R.string.loggedIn));

								resourcesManager.game.connectGoogle();
								ResourcesManager.getInstance().game
										.startSignInIntent();
							} else if (resourcesManager.game.getGameHelper()
									.isConnecting()) {
								resourcesManager.game.connectGoogle();
								ResourcesManager
										.getInstance()
										.game.toastOnUIThread(activity
												.getApplicationContext()
												.getString(
														R.string.connecting));
							} else {
								resourcesManager.game.connectGoogle();
								ResourcesManager.getInstance().game
										.startSignInIntent();
								resourcesManager.online = true;
							}

						}
					} else if (resourcesManager != null
							&& resourcesManager.game != null) {
						resourcesManager.game
								.toastOnUIThread(activity
										.getApplicationContext()
										.getString(R.string.noGameHelper));
					}
					break;
				}
				return true;
			}
		};

		// Uses offlineChess's height for the offset so all rows share the same spacing.
		onlineChess.setPosition(
				camera.getCenterX() - onlineChess.getWidth() / 2,
				2 * itemVariable - (3 * offlineChess.getHeight() / 2));

		onlineChess.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier iem2 = new AlphaModifier(1.5f, 0, 1);
		iem2.setAutoUnregisterWhenFinished(true);
		onlineChess.registerEntityModifier(iem2);

		registerTouchArea(onlineChess);
		attachChild(onlineChess);

		setColor(Color.BLACK);
		setup = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.options), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:

					SceneManager.getInstance()
							.loadOptionsScene(engine);

					break;
				}
				return true;
			}
		};
		// Options is at the fourth quarter and load at the third, so top to bottom the order runs
		// offline, online, load, options.
		setup.setPosition(camera.getCenterX() - setup.getWidth() / 2,
				4 * itemVariable - (3 * offlineChess.getHeight() / 2));

		setup.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier iem3 = new AlphaModifier(1.5f, 0, 1);
		iem3.setAutoUnregisterWhenFinished(true);
		setup.registerEntityModifier(iem3);

		registerTouchArea(setup);
		attachChild(setup);

		setColor(Color.BLACK);
		loadGame = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.load),
				vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// Clears online so the loaded game runs offline.
					repeatAd = false;
					resourcesManager.online = false;
					Context c = activity.getApplicationContext();
					try {
						// Lists the app's private files and accepts any of three saved-game names;
						// the dialog opens only if one exists, otherwise a noSaved toast appears.
						String[] files = c.getApplicationContext().fileList();
						boolean found = false;
						for (int i = 0; i < files.length; i++) {
							// compareTo returning 0 means an exact, case-sensitive name match.
							if (("saved_game_v111.dat").compareTo(files[i]) == 0)
								found = true;
							else if (("saved_game_v107.dat").compareTo(files[i]) == 0)
								found = true;
							else if (("saved_game_v1.dat").compareTo(files[i]) == 0)
								found = true;

						}

						if (found) {
							// Set before the dialog, so load stays true if the user cancels.
							resourcesManager.load = true;

							startAd();

						} else {
							ResourcesManager
									.getInstance()
									.game
									.toastOnUIThread(activity
											.getApplicationContext()
											.getString(R.string.noSaved));
						}
					} catch (Exception e) {
						// Ignored: the menu simply stays open
					}

					break;
				}
				return true;
			}
		};
		loadGame.setPosition(camera.getCenterX() - loadGame.getWidth() / 2,
				3 * itemVariable - (3 * offlineChess.getHeight() / 2));

		loadGame.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		IEntityModifier iem4 = new AlphaModifier(1.5f, 0, 1);
		iem4.setAutoUnregisterWhenFinished(true);
		loadGame.registerEntityModifier(iem4);

		registerTouchArea(loadGame);
		attachChild(loadGame);

		setColor(Color.BLACK);
		exit = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.exit), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// Exit hands disposal to the scene manager rather than disposing here.
					SceneManager.getInstance()
							.disposeMenuScene();
					break;
				}
				return true;
			}
		};
		// Bottom-left, 30 units from the left edge and 10 from the bottom.
		exit.setPosition(30, camera.getYMax() - exit.getHeight() - 10);

		exit.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier iem5 = new AlphaModifier(1.5f, 0, 1);
		iem5.setAutoUnregisterWhenFinished(true);
		exit.registerEntityModifier(iem5);

		registerTouchArea(exit);
		attachChild(exit);

		setColor(Color.BLACK);
		repeat = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.repeat), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// Set before the file check, so it stays true even when no replay file exists.
					repeatAd = true;
					String[] files = activity.getApplicationContext().fileList();
					boolean found = false;

					// Any of three replay file names counts. When none is found, nothing happens,
					// with no toast, unlike the load item.
					for (int i = 0; i < files.length; i++)
						if (("repeat_game_v111.dat").compareTo(files[i]) == 0)
							found = true;
						else if (("repeat_game_v107.dat").compareTo(files[i]) == 0)
							found = true;
						else if (("repeat_game.dat").compareTo(files[i]) == 0)
							found = true;

					if (found) {
						resourcesManager.online = false;
						// A Load cancelled in its dialog leaves load set, and GameUI tests load first.
						resourcesManager.load = false;
						// Marks the next game scene as a replay on the shared manager. It is set
						// only after a file is found.
						ResourcesManager.getInstance().repeat = true;
						startAd();
					}
					break;
				}
				return true;
			}
		};

		// Bottom-right corner with a 10-unit margin.
		repeat.setPosition(camera.getXMax() - repeat.getWidth() - 10,
				camera.getYMax() - repeat.getHeight() - 10);

		repeat.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier iem6 = new AlphaModifier(1.5f, 0, 1);
		iem6.setAutoUnregisterWhenFinished(true);
		repeat.registerEntityModifier(iem6);

		registerTouchArea(repeat);
		attachChild(repeat);

		// The info scene is laid over the menu as a child scene, drawn with the currently visible
		// background. The flag is cleared and saved so the cleared value persists.
		if (resourcesManager.showMessage) {
			infoScene = new InfoScene();

			infoScene
					.MakeScene(
							this,
							activity.getApplicationContext().getString(
									R.string.infoIntroTitle),
							activity.getApplicationContext().getString(
									R.string.infoIntro),
							resourcesManager.defaultBackground ? s : s2);
			setChildScene(infoScene);
			resourcesManager.showMessage = false;
			resourcesManager.save();

		}
	}

	/**
	 * Both sprites are always created and attached, so a later setBack can swap them without
	 * rebuilding.
	 */
	public void createBackground() {
		s = new Sprite(0, 0, resourcesManager.background, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is enabled each time the sprite draws, which reduces colour banding in
				// the background image.
				pGLState.enableDither();
			}
		};
		// Scales the sprite to 1.5 times its size.
		s.setScale(1.5f);
		attachChild(s);

		s2 = new Sprite(0, 0, resourcesManager.background2, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		s2.setScale(1.5f);
		attachChild(s2);

		if (resourcesManager.defaultBackground) {
			s2.setVisible(false);
		} else {
			s.setVisible(false);
		}

	}

	/**
	 * Holds the last dialog built by startAd; only startAd assigns it.
	 */
	private AlertDialog mAlertDialog;

	/**
	 * The dialog is built on the Android UI thread because touch handlers here run on the engine
	 * thread. setCancelable(false) means the user must pick a button: OK loads the game scene with
	 * the flags set beforehand, Cancel just closes, and the neutral button opens the store.
	 */
	public void startAd() {
		resourcesManager.game.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						resourcesManager.game);

				// set title
				alertDialogBuilder.setTitle(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.watchVidT));

				// set dialog message
				alertDialogBuilder
						.setMessage(
										ResourcesManager
												.getInstance()
												.game
												.getApplicationContext()
												.getString(
														R.string.watchVid));
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										// The game scene is loaded only from this button, so the
										// load and repeat flags set by the caller decide what it
										// shows.
										SceneManager.getInstance()
												.loadGameScene(engine);

									}
								})
						.setNegativeButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									// Closing leaves the flags as the touch handler set them.
									public void onClick(
											DialogInterface dialog, int id) {
									}
								})
						.setNeutralButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.buy),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											ResourcesManager
													.getInstance()
													.game
													.startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("market://details?id=com.example.playerchess")));
										} catch (ActivityNotFoundException anfe) {
											// Used when no installed app handles the market
											// scheme; the same listing then opens through a web
											// link.
											ResourcesManager
													.getInstance()
													.game
													.startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("https://play.google.com/store/apps/details?id=com.example.playerchess")));
										}

									}
								});

				// create alert dialog
				mAlertDialog = alertDialogBuilder.create();

				// show it
				mAlertDialog.show();
			}

		});
	}

}
