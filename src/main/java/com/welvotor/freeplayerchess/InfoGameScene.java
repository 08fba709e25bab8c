/*
 * Builds a scrollable, read-only summary of the current game settings, shown as a child scene over
 * a parent scene, with all values read from resourcesManager. MakeScene must be called with the
 * parent and a sprite whose texture becomes the background, because createScene does nothing.
 * Placement is chained: gametypeY depends on the title, the seat labels on gametypeY, and the rule
 * texts on s[0]. The setup sets the scroll bounds, and onScroll then shifts the title, board image
 * and labels together while the total offset stays inside them. Releasing the exit button clears
 * the parent's child scene.
 */
package com.welvotor.freeplayerchess;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.util.GLState;

public class InfoGameScene extends BaseScene implements
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener {

	private Text TITLE;
	private Sprite background;
	private Sprite exit;
	/**
	 * Spacing unit for margins between stacked elements; the exit button is also centered inside a
	 * padding-wide strip at the top right.
	 */
	protected static int padding = 50;
	/**
	 * Parent scene hosting this one; its child scene is cleared when exit is released.
	 */
	Scene father;
	Text title;
	/**
	 * Y where the board preview section begins; it must be set before createGameTypeChildScene,
	 * which reads it.
	 */
	private float gametypeY;
	private Sprite layout;
	/**
	 * One label per seat, 4 or 2 long depending on playerNum; s[0] sets the first scroll bound and
	 * the base of the rule texts.
	 */
	private Text[] s;
	Text teamt;
	/**
	 * Created only with 4 players and team play, so it stays null otherwise, which onScroll
	 * checks.
	 */
	private Text[] team;
	/**
	 * Set only in 4-player mode, together with winsByPoints and teamt, so onScroll uses it as the
	 * marker for all three.
	 */
	Text king;
	Text winsByPoints;
	Text difficulty;
	protected static int gameTypes = 4;

	private SurfaceScrollDetector mScrollDetector;
	/**
	 * Scroll range for mCurrentY; mMinY is zero or negative when the content is taller than the
	 * screen, and mMaxY is 0.
	 */
	private float mMinY;
	private float mMaxY;
	/**
	 * Total vertical offset applied to the scrolling content so far; it starts at 0 because
	 * nothing has moved yet.
	 */
	private float mCurrentY = 0;
	private String textString;
	private ArrayList<String> totStrings;

	// detector for click event
	private float startTouchx;
	private float startTouchy;
	private boolean isMoving = false;

	/**
	 * Order matters: the title must exist before gametypeY is derived, and createText reads s[0],
	 * so it runs after createGameTypeChildScene.
	 */
	private void createlayoutChildScene() {

		exit = new Sprite(0, 0, resourcesManager.exit, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts only on ACTION_UP but returns true for every action, so the whole press is
				// consumed by the button.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// back to parent scene
					father.clearChildScene();
					break;
				}
				return true;
			}
		};
		registerTouchArea(exit);
		attachChild(exit);

		// Example: camera width 800 and exit width 30 give x = 800 - 30 - (50 - 30) / 2 = 760 and
		// y = 25.
		exit.setPosition(camera.getWidth() - exit.getWidth()
				- ((padding - exit.getWidth()) / 2), padding / 2);

		// set title
		title = new Text(0, 0, resourcesManager.font, activity
				.getApplicationContext().getString(R.string.GameInfo), vbom);
		title.setPosition(camera.getCenterX() - title.getWidth() / 2, padding);
		attachChild(title);

		// Example: a title at y 50 with height 40 gives gametypeY = 50 + 40 + 50 = 140.
		gametypeY = title.getY() + title.getHeight() + padding;

		createGameTypeChildScene();
		createText();

	}

	/**
	 * Adds the rule texts below the seat labels and resets mMinY so the lowest text can be
	 * scrolled into view; 4 players get dying rule, wins by points, teams and maybe difficulty,
	 * while 2 players get difficulty only.
	 */
	private void createText() {
		// 4 player, need space for information
		if (resourcesManager.playerNum == 4) {

			// The field array s is read here, before the local String s declared next shadows it
			// for the rest of this block.
			float baseY = s[0].getY() + padding * 2;

			String s = "";
			// Dying codes 0 to 2 pick a string; any other value leaves s empty, so only the label
			// and colon show.
			switch (resourcesManager.dying) {
			case 0:
				s = activity.getApplicationContext().getString(R.string.leave);
				break;
			case 1:
				s = activity.getApplicationContext().getString(
						R.string.conquer);
				break;
			case 2:
				s = activity.getApplicationContext().getString(R.string.remove);
				break;
			}
			king = new Text(0, 0, resourcesManager.font, activity
					.getApplicationContext().getString(R.string.dying)
					+ ": " + s, vbom);

			winsByPoints = new Text(0, 0, resourcesManager.font, activity
					.getApplicationContext().getString(R.string.winspoints)
					+ ": "
					+ (ResourcesManager.getInstance().winsByPoints ? activity
							.getApplicationContext().getString(R.string.tru)
							: activity.getApplicationContext().getString(
									R.string.fal)), vbom);

			teamt = new Text(0, 0, resourcesManager.font, activity
					.getApplicationContext().getString(R.string.teams)
					+ ": "
					+ (resourcesManager.teamPlay ? activity
							.getApplicationContext().getString(R.string.tru)
							: activity.getApplicationContext().getString(
									R.string.fal)), vbom);

			king.setPosition(camera.getCenterX() - king.getWidth() / 2,
					baseY + padding);
			winsByPoints.setPosition(camera.getCenterX()
					- winsByPoints.getWidth() / 2, king.getY()
					+ king.getHeight() + padding);
			teamt.setPosition(camera.getCenterX() - teamt.getWidth() / 2,
					winsByPoints.getY() + winsByPoints.getHeight() + padding);

			// lower bound for scrolling
			mMinY = (-1)
					* (teamt.getY() + padding * 3 - camera.getHeight());

			// check if has computer player exist
			int flag = 0;
			// Counts seats flagged 1, the same flag that gives a seat the computer label;
			// difficulty is shown only if at least one exists.
			for (int i = 0; i < 4; i++) {
				if (resourcesManager.flags[i] == 1)
					flag++;
			}

			if (flag > 0) {

				String d = activity.getApplicationContext().getString(
						R.string.difficulty)
						+ ": ";

				// Difficulty 0 to 4 maps to five strings; any other value keeps just the label and
				// colon.
				switch (resourcesManager.difficulty) {
				case 0:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.one);
					break;
				case 1:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.two);
					break;
				case 2:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.three);
					break;
				case 3:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.four);
					break;
				case 4:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.five);
					break;
				}

				difficulty = new Text(0, 0, resourcesManager.font, d, vbom);
				difficulty.setPosition(camera.getCenterX()
						- difficulty.getWidth() / 2, teamt.getY()
						+ teamt.getHeight() + padding);
				attachChild(difficulty);
				// adjust lower bound for scrolling
				mMinY = (-1)
						* (difficulty.getY() + padding * 3 - camera.getHeight());
			}

			// Attached after difficulty; this changes only drawing order, since all positions are
			// already set.
			attachChild(king);
			attachChild(winsByPoints);
			attachChild(teamt);

		} else {
			// only two normal player
			float baseY = s[0].getY() + padding * 2;

			// check if has computer player exist
			int flag = 0;
			// Only the first two seats are checked in two-player mode.
			for (int i = 0; i < 2; i++) {
				if (resourcesManager.flags[i] == 1)
					flag++;
			}

			if (flag > 0) {

				String d = activity.getApplicationContext().getString(
						R.string.difficulty)
						+ ": ";

				switch (resourcesManager.difficulty) {
				case 0:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.one);
					break;
				case 1:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.two);
					break;
				case 2:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.three);
					break;
				case 3:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.four);
					break;
				case 4:
					d = d
							+ activity.getApplicationContext().getString(
									R.string.five);
					break;
				}

				// Drops everything from the first "(" onward in the two-player text; the space
				// before it is kept.
				if (d.contains("("))
					d = d.substring(0, d.indexOf("("));

				difficulty = new Text(0, 0, resourcesManager.font, d, vbom);
				// Placed straight at baseY because no other rule texts sit above it here.
				difficulty.setPosition(camera.getCenterX()
						- difficulty.getWidth() / 2, baseY);
				attachChild(difficulty);
				// adjust lower bound for scrolling
				mMinY = (-1) * (difficulty.getY() + padding * 3 - camera.getYMax());
			}

		}
		// An upper bound of 0 stops the content from moving below where it was first laid out.
		mMaxY = 0;
	}

	private void createBackground(Sprite s) {
		// Reuses the passed sprite's texture region; it is attached first, so every later child
		// draws over it.
		background = new Sprite(0, 0, s.getTextureRegion(), vbom) {
			/**
			 * fix any dithering artifacts
			 */
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Enabled after the parent preDraw on each draw of the background.
				pGLState.enableDither();
			}
		};
		attachChild(background);
		background.setScale(1.5f);
	}

	// prevent from initing when just call function
	@Override
	public void createScene() {
	}

	/**
	 * Sets up touch handling before building content; the background goes in before the layout so
	 * it draws beneath.
	 */
	public void MakeScene(Scene fa, Sprite r) {
		father = fa;

		mScrollDetector = new SurfaceScrollDetector(this);
		setOnSceneTouchListener(this);
		// With these bindings, move and up events keep going to the area or listener that got the
		// down event, so a press on exit still reaches it after a small drag.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);

		createBackground(r);
		createlayoutChildScene();
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME_TYPE;
	}

	/**
	 * Detaches and disposes exit, title and background, then the scene itself.
	 */
	@Override
	public void disposeScene() {
		unregisterTouchArea(exit);
		exit.detachSelf();
		exit.dispose();
		unregisterTouchArea(title);
		title.detachSelf();
		title.dispose();
		unregisterTouchArea(background);
		background.detachSelf();
		background.dispose();
		this.detachSelf();
		this.dispose();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// A new touch resets the drag state and re-enables the detector before the event is
		// forwarded.
		if (pSceneTouchEvent.isActionDown()) {
			startTouchx = pSceneTouchEvent.getX();
			startTouchy = pSceneTouchEvent.getY();
			isMoving = false;
			mScrollDetector.setEnabled(true);

		} else if (pSceneTouchEvent.isActionMove()) {
			// allow click if have abs(distance) <= 6
			if (Math.sqrt(Math.pow(pSceneTouchEvent.getX() - startTouchx, 2)
					+ Math.pow(pSceneTouchEvent.getY() - startTouchy, 2)) > 6) {
				isMoving = true;
			}
		}

		// Every event goes to the detector, which calls onScroll; returning true consumes the
		// touch.
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		return true;

	}

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		// only scroll while staying inside the bounds

		if (mCurrentY + pDistanceY < mMinY) {
			// below the lower bound, don't scroll
		} else if (mCurrentY + pDistanceY > mMaxY) {
			// above the upper bound, don't scroll
		} else {
			// Assuming everything is a child of the scene
			title.setY(title.getY() + pDistanceY);
			// layout and s are always set by createGameTypeChildScene; exit and background are not
			// moved, so they stay fixed.
			layout.setY(layout.getY() + pDistanceY);
			for (int i = 0; i < s.length; i++) {
				s[i].setY(s[i].getY() + pDistanceY);
			}
			if (team != null) {
				for (int i = 0; i < team.length; i++) {
					team[i].setY(team[i].getY() + pDistanceY);
				}
			}
			if (king != null) {
				king.setY(king.getY() + pDistanceY);
				winsByPoints.setY(winsByPoints.getY() + pDistanceY);
				teamt.setY(teamt.getY() + pDistanceY);
			}

			if (difficulty != null) {
				difficulty.setY(difficulty.getY() + pDistanceY);
			}

			// Updated only after a move is applied, so it always matches the real shift of the
			// content.
			mCurrentY += pDistanceY;
		}
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
	}

	private void createGameTypeChildScene() {

		// smallerBoard takes precedence over the player count; a layout of 0 picks one image and
		// any other value the second, while 2 players always use one image.
		if (resourcesManager.smallerBoard) {
			if (resourcesManager.layout == 0)
				layout = new Sprite(0, 0,
						resourcesManager.layout01, vbom);
			else
				layout = new Sprite(0, 0,
						resourcesManager.layout11, vbom);
		} else if (resourcesManager.playerNum == 4) {
			if (resourcesManager.layout == 0)
				layout = new Sprite(0, 0,
						resourcesManager.layout00, vbom);
			else
				layout = new Sprite(0, 0,
						resourcesManager.layout10, vbom);
		} else {
			layout = new Sprite(0, 0,
					resourcesManager.layout2, vbom);
		}

		attachChild(layout);
		layout.setScale(0.25f);
		layout.setPosition(camera.getCenterX() - layout.getWidth() / 2,
				gametypeY + camera.getCenterY() - layout.getHeight() / 2);

		// flags[i] == 1 gives the computer label, any other value the player label; the seat
		// number shown is 1-based.
		if (resourcesManager.playerNum == 4) {
			s = new Text[4];
			for (int i = 0; i < 4; i++) {
				if (resourcesManager.flags[i] == 1) {
					s[i] = new Text(0, 0, resourcesManager.font, activity
							.getApplicationContext().getString(
									R.string.computer)
									+ " " + (i + 1), vbom);
				}

				else {
					s[i] = new Text(0, 0, resourcesManager.font, activity
							.getApplicationContext().getString(R.string.player)
							+ " " + (i + 1), vbom);
				}

			}

			/**
			 * will show text of player number in four corner, leaving room
			 * for the team if team play
			 * */
			if (resourcesManager.layout == 0) {

				// Layout 0 places the seats in a diamond; the -50 and +30 shift the side labels
				// sideways. The team-play branch raises them to leave room for team labels
				// underneath.
				if (resourcesManager.teamPlay == false) {
					/**
					 * player 1 center bottom, player 2 left center, player 3
					 * center top, player 4 right center
					 */

					s[0].setPosition(camera.getWidth() / 2 - s[0].getWidth()
							/ 2, gametypeY + 3 * camera.getHeight() / 4
							- s[0].getHeight() / 4);
					attachChild(s[0]);

					s[1].setPosition(
							camera.getWidth() / 4 - s[1].getWidth() / 2 - 50,
							gametypeY + camera.getHeight() / 2 - s[0].getHeight()
									/ 2);
					attachChild(s[1]);

					s[2].setPosition(camera.getWidth() / 2 - s[2].getWidth()
							/ 2, gametypeY + camera.getHeight() / 4
							- s[0].getHeight());
					attachChild(s[2]);

					s[3].setPosition(3 * camera.getWidth() / 4
							- s[3].getWidth() / 2 + 30, gametypeY
							+ camera.getHeight() / 2 - s[0].getHeight() / 2);
					attachChild(s[3]);

				} else {

					/**
					 * same sides as above, shifted to leave room for the team
					 * number
					 */

					s[0].setPosition(camera.getWidth() / 2 - s[0].getWidth()
							/ 2, gametypeY + 3 * camera.getHeight() / 4
							- s[0].getHeight() / 2);
					attachChild(s[0]);

					s[1].setPosition(
							camera.getWidth() / 4 - s[1].getWidth() / 2 - 50,
							gametypeY + camera.getHeight() / 2 - s[0].getHeight());
					attachChild(s[1]);

					s[2].setPosition(camera.getWidth() / 2 - s[2].getWidth()
							/ 2, gametypeY + camera.getHeight() / 2
							- s[1].getHeight() - layout.getHeight() / 2);
					attachChild(s[2]);

					s[3].setPosition(3 * camera.getWidth() / 4
							- s[3].getWidth() / 2 + 30, gametypeY
							+ camera.getHeight() / 2 - s[1].getHeight());
					attachChild(s[3]);

				}

			} else {

				// Other layouts use the four quarter points: s[0] bottom left, s[1] top left, s[2]
				// top right and s[3] bottom right.
				if (resourcesManager.teamPlay == false) {

					s[0].setPosition(camera.getWidth() / 4 - s[0].getWidth()
							/ 2, gametypeY + 3 * camera.getHeight() / 4
							- s[0].getHeight() / 2);
					attachChild(s[0]);

					s[1].setPosition(camera.getWidth() / 4 - s[1].getWidth()
							/ 2, gametypeY + camera.getHeight() / 4
							- s[0].getHeight() / 2);
					attachChild(s[1]);

					s[2].setPosition(3 * camera.getWidth() / 4
							- s[2].getWidth() / 2, gametypeY
							+ camera.getHeight() / 4 - s[0].getHeight() / 2);
					attachChild(s[2]);

					s[3].setPosition(3 * camera.getWidth() / 4
							- s[3].getWidth() / 2, gametypeY
							+ 3 * camera.getHeight() / 4 - s[0].getHeight() / 2);
					attachChild(s[3]);
				} else {

					s[0].setPosition(camera.getWidth() / 4 - s[0].getWidth()
							/ 2, gametypeY + 3 * camera.getHeight() / 4
							- s[0].getHeight());
					attachChild(s[0]);

					s[1].setPosition(camera.getWidth() / 4 - s[1].getWidth()
							/ 2, gametypeY + camera.getHeight() / 4
							- s[0].getHeight());
					attachChild(s[1]);

					s[2].setPosition(3 * camera.getWidth() / 4
							- s[2].getWidth() / 2, gametypeY
							+ camera.getHeight() / 4 - s[0].getHeight());
					attachChild(s[2]);

					s[3].setPosition(3 * camera.getWidth() / 4
							- s[3].getWidth() / 2, gametypeY
							+ 3 * camera.getHeight() / 4 - s[0].getHeight());
					attachChild(s[3]);
				}
			}

			// Runs after the seat labels are placed, because loadTeamGraphics reads their
			// positions and moves s[2].
			if (resourcesManager.teamPlay) {
				loadTeamGraphics();
			}

		} else {
			s = new Text[2];
			for (int i = 0; i < 2; i++) {
				if (resourcesManager.flags[i] == 1) {
					s[i] = new Text(0, 0, resourcesManager.font, activity
							.getApplicationContext().getString(
									R.string.computer)
									+ " " + (i + 1), vbom);
				}

				else {
					s[i] = new Text(0, 0, resourcesManager.font, activity
							.getApplicationContext().getString(R.string.player)
							+ " " + (i + 1), vbom);
				}

			}

			// Both labels are centered on the board image; s[0] goes below its middle and s[1]
			// near its upper quarter.
			s[0].setPosition(layout.getX() + layout.getWidth() / 2
					- s[0].getWidth() / 2, layout.getY() + layout.getHeight()
					/ 2 + s[1].getHeight() + padding);
			attachChild(s[0]);

			s[1].setPosition(layout.getX() + layout.getWidth() / 2
					- s[1].getWidth() / 2, layout.getY() + layout.getHeight()
					/ 4 - s[1].getHeight() / 2);
			attachChild(s[1]);

		}

		// First scroll bound; createText replaces it in 4-player mode, and in 2-player mode only
		// when a computer seat exists.
		mMinY = (-1) * (s[0].getY() + padding * 3 - camera.getHeight());

	}

	/**
	 * Team numbers come from resourcesManager.team[i] plus 1; all four labels are built before any
	 * is placed.
	 */
	private void loadTeamGraphics() {
		team = new Text[4];
		for (int i = 0; i < 4; i++) {
			team[i] = new Text(0, 0, resourcesManager.font, activity
					.getApplicationContext().getString(R.string.team)
					+ ": " + (resourcesManager.team[i] + 1), vbom);
		}

		if (resourcesManager.layout == 0) {
			team[0].setPosition(
					s[0].getX() + s[0].getWidth() / 2 - team[0].getWidth() / 2,
					gametypeY + 3 * camera.getHeight() / 4 + team[0].getHeight()
							/ 2);
			attachChild(team[0]);

			team[1].setPosition(
					s[1].getX() + s[1].getWidth() / 2 - team[1].getWidth() / 2,
					gametypeY + camera.getHeight() / 2);
			attachChild(team[1]);

			// s[2] is raised 1.5 team-label heights above the top quarter line before team[2] is
			// placed, because team[2] sits directly beneath s[2].
			s[2].setPosition(s[2].getX(),
					gametypeY + camera.getHeight() / 4 - team[0].getHeight() * 3
							/ 2);
			team[2].setPosition(camera.getWidth() / 2 - team[2].getWidth() / 2,
					s[2].getY() + s[2].getHeight());
			attachChild(team[2]);

			team[3].setPosition(
					s[3].getX() + s[3].getWidth() / 2 - team[3].getWidth() / 2,
					gametypeY + camera.getHeight() / 2);
			attachChild(team[3]);

		} else {
			// Team labels take the exact quarter points, and the team-play seat labels were lifted
			// by their own height to sit just above them.
			team[0].setPosition(camera.getWidth() / 4 - team[0].getWidth() / 2,
					gametypeY + 3 * camera.getHeight() / 4);
			attachChild(team[0]);

			team[1].setPosition(camera.getWidth() / 4 - team[1].getWidth() / 2,
					gametypeY + camera.getHeight() / 4);
			attachChild(team[1]);

			team[2].setPosition(3 * camera.getWidth() / 4 - team[2].getWidth()
					/ 2, gametypeY + camera.getHeight() / 4);
			attachChild(team[2]);

			team[3].setPosition(3 * camera.getWidth() / 4 - team[3].getWidth()
					/ 2, gametypeY + 3 * camera.getHeight() / 4);
			attachChild(team[3]);

		}

	}

}
