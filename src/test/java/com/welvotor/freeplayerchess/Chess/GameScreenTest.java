/*
 * Builds all-human offline games by filling ResourcesManager's fields and calling
 * SceneManager.loadGameScene, then drives the game screen with tap, pinch, drag, back and dialog
 * commands through Device. Each check matches substrings of the printed scene description, counted
 * line by line with count, while ui reads GameUI's private fields by reflection for points and the
 * waitAd flag. sq and moves turn algebraic squares into taps on the two-player board's 43 px grid;
 * four-player positions are tapped by raw coordinates. Every test starts from Device.fresh, so the
 * singletons start anew.
 */
package com.welvotor.freeplayerchess.Chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.Device;
import com.welvotor.freeplayerchess.ResourcesManager;
import com.welvotor.freeplayerchess.SceneManager;

/**
 * The offline game screen (GameUI) driven by taps: boards of each layout, a human turn, check
 * warnings, undo, the pause menu, zoom and the ads around the game start and undo. All-human
 * games are set up as the menus leave them and started with SceneManager.loadGameScene.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest
{
	/**
	 * Substrings of a piece sprite's description for the first and second player; BLUE includes
	 * the 180-degree turn of the second player's pieces on the two-player board, so the
	 * four-player count uses its colour alone.
	 */
	static final String RED = "colour 1.00,0.26,0.00", BLUE = "colour 0.30,0.57,1.00 turned 180";

	/** A game of human seats only on the given layout. */
	static Device game(int players, int layout, boolean small)
	{
		// The tap at 775,40 hits the exit sprite that closes the intro box before the game is
		// loaded directly.
		Device device = Device.fresh().started();
		device.does("tap 775 40");
		start(device, players, layout, small);
		return device;
	}

	/**
	 * Sets the fields the setup screens would set, then loads the game: flags stays all zero, so
	 * every seat is human, and team gives each seat its own team, {0,1,2,3} for four players and
	 * {0,1} otherwise.
	 */
	static void start(Device device, int players, int layout, boolean small)
	{
		ResourcesManager rm = ResourcesManager.getInstance();
		rm.playerNum = players;
		rm.layout = layout;
		rm.smallerBoard = small;
		rm.flags = new int[players];
		rm.team = players == 4 ? new int[] { 0, 1, 2, 3 } : new int[] { 0, 1 };
		SceneManager.getInstance().loadGameScene(rm.engine);
		// A second of simulated time lets the scene load before the caller inspects or taps it.
		device.does("wait 1");
	}

	/**
	 * Reads a private field of whatever scene is current, so it only works while GameUI is
	 * showing; callers cast the result.
	 */
	static Object ui(String field)
	{
		return ReflectionHelpers.getField(SceneManager.getInstance().getCurrentScene(), field);
	}

	/** The lines of the text that hold every one of the parts. */
	static int count(String text, String... parts)
	{
		// Adds one for each line that contains every part; with no parts every line counts, so
		// count("a b\nb", "b") is 2 and count("a b\nb", "a", "b") is 1.
		int n = 0;
		for (String line : text.split("\n"))
		{
			boolean all = true;
			for (String part : parts)
				all &= line.contains(part);
			n += all ? 1 : 0;
		}
		return n;
	}

	@Test
	public void eachLayoutShowsTheBoardPiecesLabelsAndTurn()
	{
		Device device = game(2, 2, false);
		String two = device.does("show");
		assertEquals(16, count(two, "size 43x43 " + RED));
		assertEquals(16, count(two, BLUE));
		assertTrue(two.contains("mKing.png 128x128 at 0,0] at 400,368 size 43x43 " + RED));
		assertTrue(two.contains("mKing.png 128x128 at 0,0] at 400,69 size 43x43 " + BLUE));
		assertEquals(16, count(two, "mTile", "colour 0.64,0.29,0.09"));
		device.does("back", "tap 400 380");
		// classic, middle start, each on the normal and the smaller board
		int[][] setups = { { 0, 0, 160 }, { 1, 0, 160 }, { 0, 1, 128 }, { 1, 1, 108 } };
		// Each row is {layout, smaller board as 0 or 1, expected squares in the two board shades}:
		// 160 on both normal boards, 128 on the smaller classic board and 108 on the smaller
		// middle-start board.
		for (int[] s : setups)
		{
			// start reuses the same device, so each pass loads a new game after the previous one
			// was left.
			start(device, 4, s[0], s[1] == 1);
			String four = device.does("show");
			for (String colour : new String[] { RED, "colour 0.30,0.57,1.00", "colour 0.59,0.68,0.20", "colour 1.00,0.70,0.20" })
				assertEquals(16, count(four, "size 32x32 " + colour));
			assertEquals(s[2], count(four, "colour 0.40,0.40,0.40") + count(four, "colour 0.60,0.60,0.60"));
			for (int p = 1; p <= 4; p++)
				assertTrue(four.contains("text 'Player " + p + " '"));
			assertEquals(16, count(four, "mTile", "colour 0.64,0.29,0.09"));
			assertEquals(48, count(four, "colour 0.20,0.20,0.20"));
			// Back opens the pause menu and 400,345 is its Exit item, which returns to the main
			// menu before the next setup.
			assertTrue(device.does("back", "tap 400 345", "show").contains("scene: MainMenuScene"));
		}
	}

	/** A tap on square (file 0-7, rank 1-8) of the two-player board. */
	static String sq(String square)
	{
		// x is 250 + 43 × file index and y is 90 + 43 × (8 − rank), so "e2" gives "tap 422 348"
		// and "a1" gives "tap 250 391".
		return "tap " + (250 + 43 * (square.charAt(0) - 'a')) + " " + (90 + 43 * (8 - (square.charAt(1) - '0')));
	}

	static String[] moves(String... squares)
	{
		// Each move such as "e2e4" becomes two taps, the piece's square then its target, so
		// moves("e2e4") is {"tap 422 348", "tap 422 262"}; the order is kept, so listed moves
		// alternate players.
		String[] taps = new String[squares.length * 2];
		for (int i = 0; i < squares.length; i++)
		{
			taps[2 * i] = sq(squares[i].substring(0, 2));
			taps[2 * i + 1] = sq(squares[i].substring(2));
		}
		return taps;
	}


	@Test
	public void aHumanTurnSelectsMovesCapturesAndMarksTheLastMove()
	{
		Device device = game(2, 2, false);
		// Selecting the e2 pawn highlights its two targets; a tap on the unreachable a4 clears the
		// highlight.
		String selected = device.does(sq("e2"), "show");
		assertEquals(2, count(selected, "mTile", "colour 0.81,0.93,1.00"));
		assertTrue(selected.contains("at 400,325 size 43x43 colour 0.98,0.98,0.98"));
		assertEquals(0, count(device.does(sq("a4"), "show"), "colour 0.81,0.93,1.00"));
		device.does(moves("e2e4", "d7d5", "e4d5"));
		String captured = device.does("show");
		// After e4xd5 the black pawn is drawn among the captured pieces at 16,48, and the pawn
		// gives player 1 one point.
		assertTrue(captured.contains("mPond.png 128x128 at 0,0] at 16,48 size 43x43 " + BLUE));
		assertEquals(1, ((Board) ui("board")).players[0].points);
		// the last move of each player stays marked, also when its piece is selected again
		String reselected = device.does(moves("a7a6")[0], moves("a7a6")[1], sq("d5"), "show");
		assertTrue(reselected.contains("mSelected.png 32x32 at 0,0] at 400,240 size 43x43 colour 0.64,0.29,0.09"));
		assertTrue(reselected.contains("mSelected.png 32x32 at 0,0] at 229,155 size 43x43 colour 0.31,0.51,0.80"));
	}

	@Test
	public void undoAsksThenRestoresTheTurnsOrCancelChangesNothing()
	{
		Device device = game(2, 2, false);
		device.does(moves("e2e4", "d7d5", "e4d5", "a7a6"));
		// The tap at 114,296 opens the undo dialog; cancelling leaves the white pawn on d5, drawn
		// at 357,197.
		String cancel = device.does("tap 114 296", "dialog cancel", "show");
		assertTrue(cancel.contains("dialog: title 'Undo move' message 'Watch a short video to undo your last move?'"));
		assertTrue(cancel.contains("mPond.png 128x128 at 0,0] at 357,197 size 43x43 " + RED));
		// Confirming takes back both a7a6 and e4xd5: white's pawn returns to e4, black's to d5 and
		// a7, the captured pawn leaves the side area and the point is removed.
		String ok = device.does("tap 114 296", "dialog ok", "show");
		for (String square : new String[] { "400,240 size 43x43 " + RED, "357,197 size 43x43 " + BLUE, "229,112 size 43x43 " + BLUE })
			assertTrue(square, ok.contains("mPond.png 128x128 at 0,0] at " + square));
		assertFalse(ok.contains("at 16,48 size 43x43 " + BLUE));
		assertEquals(0, ((Board) ui("board")).players[0].points);
	}

	@Test
	public void twoPlayerCheckWarnsAndCheckmateEndsTheGame()
	{
		Device device = game(2, 2, false);
		// After 1 e4 f5 2 Qh5 black is in check, so a7a6 is refused with a warning that the tap at
		// 400,267 dismisses, and the pawn stays on a7 (229,112).
		device.does(moves("e2e4", "f7f5", "d1h5"));
		String check = device.does(moves("a7a6")[0], moves("a7a6")[1], "show");
		assertTrue(check.contains("text 'This move leaves your king in check'"));
		assertFalse(device.does("tap 400 267", "show").contains("in check"));
		assertTrue(device.does("show").contains("mPond.png 128x128 at 0,0] at 229,112 size 43x43 " + BLUE));
		Device mate = game(2, 2, false);
		// 1 f3 e5 2 g4 Qh4 is mate, so the game ends with player 2 as winner.
		mate.does(moves("f2f3", "e7e5", "g2g4", "d8h4"));
		assertTrue(mate.does("show").contains("text 'Player 2 wins'"));
	}

	@Test
	public void fourPlayerCheckOffersMoveAnywayAndTakeBack()
	{
		Device device = game(4, 0, false);
		// Four moves by raw coordinates set up a position where the red king's step from 416,448
		// to 416,416 lands in check; on this board that offers Take back and Move anyway rather
		// than a plain refusal.
		device.does("tap 416 416", "tap 416 352", "tap 224 128", "tap 288 128", "tap 512 64", "tap 512 128", "tap 576 256", "tap 512 256");
		String check = device.does("tap 416 448", "tap 416 416", "show");
		assertTrue(check.contains("text 'Move anyway'") && check.contains("text 'Take back'") && check.contains("in check"));
		// Take back at 660,260 keeps the king at 400,432; repeating the step and choosing Move
		// anyway at 160,260 plays it to 400,400.
		String back = device.does("tap 660 260", "show");
		assertFalse(back.contains("Take back"));
		assertTrue(back.contains("mKing.png 128x128 at 0,0] at 400,432 size 32x32 " + RED));
		String anyway = device.does("tap 416 448", "tap 416 416", "tap 160 260", "show");
		assertTrue(anyway.contains("mKing.png 128x128 at 0,0] at 400,400 size 32x32 " + RED));
	}

	@Test
	public void thePauseMenuContinuesShowsTheGameInfoAndExits()
	{
		Device device = game(4, 0, false);
		// Continue at 400,135 closes the menu, and the selection highlight after 416,416 shows the
		// board takes taps again.
		String menu = device.does("back", "show");
		for (String item : new String[] { "Continue", "Game info", "Save and exit", "Exit" })
			assertTrue(item, menu.contains("text '" + item + "'"));
		assertFalse(device.does("tap 400 135", "show").contains("Continue"));
		assertTrue(device.does("tap 416 416", "show").contains("colour 0.81,0.93,1.00"));
		// replace swaps the whole "tap 250 391" of sq("a1") for "tap 300 300"; Back then opens the
		// menu and 400,205 opens the Game info child scene.
		String info = device.does(sq("a1").replace("tap 250 391", "tap 300 300"), "back", "tap 400 205", "show");
		assertTrue(info.contains("child scene: InfoGameScene"));
		// The exit sprite at 775,40 closes the info scene; Exit at 400,345 reaches the main menu
		// after a second.
		assertFalse(device.does("tap 775 40", "show").contains("child scene"));
		assertTrue(device.does("tap 400 345", "wait 1", "show").contains("scene: MainMenuScene"));
	}

	@Test
	public void theGameInfoDisposesItselfAndItsTitle()
	{
		Device device = game(2, 2, false);
		device.does("back", "tap 400 205");
		// The info scene is GameUI's child scene; disposing it must also dispose its title, read
		// by reflection.
		Scene info = SceneManager.getInstance().getCurrentScene().getChildScene();
		((BaseScene) info).disposeScene();
		assertTrue(info.isDisposed() && ((Text) ReflectionHelpers.getField(info, "title")).isDisposed());
	}

	@Test
	public void pinchZoomsDragScrollsAndResetZoomZoomsOutAfterAMove()
	{
		Device device = game(4, 0, false);
		org.andengine.engine.camera.ZoomCamera camera = ResourcesManager.getInstance().camera;
		device.does("pinch 400 240 3");
		// A pinch asking for 3× leaves the factor at 2, so the 100 px drag moves the centre 100 /
		// 2 = 50 world units, from 400 to 450.
		assertEquals(2f, camera.getZoomFactor(), 0.001f);
		device.does("drag 400 240 300 240");
		assertEquals(450f, camera.getCenterX(), 0.5f);
		// Pinching by 0.2 stops the factor at 1, and the drag back returns the view.
		device.does("pinch 400 240 0.2", "drag 300 240 400 240");
		assertEquals(1f, camera.getZoomFactor(), 0.001f);
		// With resetZoom set, the move by the taps at 419,451 and 419,374 (a red pawn to 400,336)
		// brings the factor back from 1.2 to 1.
		ResourcesManager.getInstance().resetZoom = true;
		device.does("pinch 400 240 1.2");
		assertEquals(1.2f, camera.getZoomFactor(), 0.001f);
		assertTrue(device.does("tap 419 451", "tap 419 374", "show").contains("mPond.png 128x128 at 0,0] at 400,336 size 32x32 " + RED));
		assertEquals(1f, camera.getZoomFactor(), 0.001f);
	}

	@Test
	public void adsAtTheStartAndAtUndoRunThroughTheStandIns()
	{
		Device device = Device.fresh().started();
		// Passes the setup screens with computer seats and starts through the ad dialog; once the
		// game shows Computer 4, waitAd is clear.
		device.does("tap 775 40", "tap 400 80", "tap 150 240", "tap 700 460", "wait 3.5", "tap 400 370", "tap 700 460", "tap 400 60");
		assertTrue(device.does("dialog ok", "wait 1", "show").contains("text 'Computer 4 '"));
		assertFalse((Boolean) ui("waitAd"));
		device.does("tap 416 416", "tap 416 352", "wait 4");
		// With the ad listener cleared, undo still restores the red pawn to 400,400 and leaves
		// waitAd set; after 70 s no error is printed and waitAd is clear again.
		ResourcesManager.getInstance().AdColonylistener = null;
		String undo = device.does("tap 32 448", "dialog ok", "show");
		assertTrue(undo.contains("mPond.png 128x128 at 0,0] at 400,400 size 32x32 " + RED));
		assertTrue((Boolean) ui("waitAd"));
		String later = device.does("wait 70");
		assertFalse(later, later.contains("error"));
		assertFalse((Boolean) ui("waitAd"));
	}
}
