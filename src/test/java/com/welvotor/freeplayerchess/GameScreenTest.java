package com.welvotor.freeplayerchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.welvotor.freeplayerchess.Chess.Board;

/**
 * The offline game screen (GameUI) driven by taps: boards of each layout, a human turn, check
 * warnings, undo, the pause menu, zoom and the ads around the game start and undo. All-human
 * games are set up as the menus leave them and started with SceneManager.loadGameScene.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest
{
	static final String RED = "colour 1.00,0.26,0.00", BLUE = "colour 0.30,0.57,1.00 turned 180";

	/** A game of human seats only on the given layout. */
	static Device game(int players, int layout, boolean small)
	{
		Device device = Device.fresh().started();
		device.does("tap 775 40");
		start(device, players, layout, small);
		return device;
	}

	static void start(Device device, int players, int layout, boolean small)
	{
		ResourcesManager rm = ResourcesManager.getInstance();
		rm.playerNum = players;
		rm.layout = layout;
		rm.smallerBoard = small;
		rm.flags = new int[players];
		rm.team = players == 4 ? new int[] { 0, 1, 2, 3 } : new int[] { 0, 1 };
		SceneManager.getInstance().loadGameScene(rm.engine);
		device.does("wait 1");
	}

	static Object ui(String field)
	{
		return ReflectionHelpers.getField(SceneManager.getInstance().getCurrentScene(), field);
	}

	/** The lines of the text that hold every one of the parts. */
	static int count(String text, String... parts)
	{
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
		for (int[] s : setups)
		{
			start(device, 4, s[0], s[1] == 1);
			String four = device.does("show");
			for (String colour : new String[] { RED, "colour 0.30,0.57,1.00", "colour 0.59,0.68,0.20", "colour 1.00,0.70,0.20" })
				assertEquals(16, count(four, "size 32x32 " + colour));
			assertEquals(s[2], count(four, "colour 0.40,0.40,0.40") + count(four, "colour 0.60,0.60,0.60"));
			for (int p = 1; p <= 4; p++)
				assertTrue(four.contains("text 'Player " + p + " '"));
			assertEquals(16, count(four, "mTile", "colour 0.64,0.29,0.09"));
			assertEquals(48, count(four, "colour 0.20,0.20,0.20"));
			assertTrue(device.does("back", "tap 400 345", "show").contains("scene: MainMenuScene"));
		}
	}
}
