package com.welvotor.freeplayerchess.Chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvotor.freeplayerchess.Device;
import com.welvotor.freeplayerchess.SaveLoadTest;

/**
 * Games near their end, loaded from saved_game_v111.dat through the main menu's Load game: the
 * computers play them out (with Continue on each "lost their king" screen), the end texts for the
 * last one standing, points, ties and teams, and captures and undo in conquer games.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfGameTest
{
	static final String GREEN = "colour 0.59,0.68,0.20";

	/**
	 * Four computers on the classic board, player 3 to move; player 2 is out. Player 3's king (3,0)
	 * is held by player 1's rooks on rows 0 and 1; its queen (10,8) can take player 4's king (13,8),
	 * whose rook stands at (13,10).
	 */
	static String nearEnd(String teams, int byPoints, int conquer, int remove, int player2Points)
	{
		return "4,4,2,2,1,1,1,1," + teams + ",0," + byPoints + ",0," + conquer + "," + remove + ","
				+ "3,0,1,-1,5,0,-1,0,-1,1,0,7,13,0,1,0,-1,0,-1,1,0,9,0,0,1,0,-1,0,-1,1,0,8,1,0,"
				+ "1," + player2Points + ",0,-1,5,0,-1,1,0,1,1,-1,0,90,"
				+ "2,0,1,-1,5,0,-1,0,1,1,0,3,0,180,4,0,-1,0,1,1,0,10,8,180,"
				+ "2,0,1,-1,5,0,-1,-1,0,1,0,13,8,270,1,0,-1,-1,0,1,0,13,10,270,";
	}

	/** Writes the saved game and opens it with Load game from the main menu. */
	static String load(Device device, String saved) throws IOException
	{
		SaveLoadTest.write("saved_game_v111.dat", saved);
		return device.does("tap 400 320", "wait 1", "dialog ok", "wait 1", "show");
	}

	static Board board()
	{
		return (Board) GameScreenTest.ui("board");
	}

	@Test
	public void computersPlayTheirGameToTheEndWithContinueOnEachLostKing() throws IOException
	{
		Device device = Device.fresh().started();
		device.does("tap 775 40");
		String out = load(device, nearEnd("0,1,2,3", 0, 0, 0, 0));
		assertTrue(out.contains("text 'Player 4 lost their king'") && out.contains("text 'Continue'"));
		out = device.does("wait 2", "show");
		assertTrue("the game waits for Continue", out.contains("lost their king") && !out.contains("wins"));
		out = device.does("tap 720 460", "wait 1", "show");
		assertTrue(out.contains("text 'Player 1 wins'") && out.contains("text 'Main menu'") && !out.contains("Continue"));
		assertTrue(device.does("tap 400 460", "wait 1", "show").contains("scene: MainMenuScene"));
	}

	@Test
	public void theEndTextNamesTheLastStandingTheMostPointsATieOrATeam() throws IOException
	{
		Device device = Device.fresh().started();
		device.does("tap 775 40");
		// { teams, win by points, player 2's points, the text at the end }
		String[][] cases = { { "0,1,2,3", "1", "0", "It's a tie" }, { "0,1,2,3", "1", "30", "Player 2 wins" },
				{ "0,1,0,1", "0", "0", "Team 1 wins" }, { "0,1,0,1", "1", "30", "Team 2 wins" } };
		for (String[] c : cases)
		{
			String out = load(device, nearEnd(c[0], Integer.parseInt(c[1]), 0, 0, Integer.parseInt(c[2])));
			if (c[0].equals("0,1,2,3"))
				out = device.does("tap 720 460", "wait 1", "show");
			else
				assertTrue("player 1 and 3 win together as player 4's king falls", board().players[0].playing && board().players[2].playing);
			assertTrue(c[3] + "\n" + out, out.contains("text '" + c[3] + "'"));
			device.does("tap 400 460", "wait 1");
		}
		// player 1's points count for team 1 as well
		String out = load(device, nearEnd("0,1,0,1", 1, 0, 0, 30).replace(",3,0,1,-1,5,", ",3,40,1,-1,5,"));
		assertTrue(out, out.contains("text 'Team 1 wins'"));
	}

	@Test
	public void aLostKingPutsItsPlayerOutAndLeavesRemovesOrPassesOnItsPieces() throws IOException
	{
		String rook = "mRook.png 128x128 at 0,0] at 592,336 size 32x32";
		// { conquer, remove, what shows where player 4's rook stood }
		String[][] cases = { { "0", "0", rook + " colour 1.00,0.70,0.20" }, { "0", "1", "" }, { "1", "0", rook + " " + GREEN } };
		for (String[] c : cases)
		{
			Device device = Device.fresh().started();
			device.does("tap 775 40");
			String out = load(device, nearEnd("0,1,2,3", 0, Integer.parseInt(c[0]), Integer.parseInt(c[1]), 0));
			assertTrue(out.contains("text 'Player 4 lost their king'") && !board().players[3].playing);
			assertTrue(c[2], c[2].isEmpty() ? !out.contains(rook) : out.contains(c[2]));
			device.leave();
		}
		assertArrayEquals("conquered pieces join player 3's team", new int[] { 0, 1, 2, 2 }, board().team);
	}

	@Test
	public void aHumanCaptureInAConquerGameGoesToItsOwnersSideAndUndoBringsItBack() throws IOException
	{
		Device device = Device.fresh().started();
		device.does("tap 775 40");
		String head = "4,4,0,0,0,1,1,1,0,1,2,3,0,0,0,1,0,2,0,1,-1,5,0,-1,0,-1,1,0,7,13,0,";
		String player2Out = "1,0,0,-1,5,0,-1,1,0,1,1,-1,0,90,", player3King = "5,0,-1,0,1,1,0,7,0,180,";
		// player 1's rook, conquered from player 2, takes player 3's pawn
		load(device, head + "1,0,1,1,0,1,0,5,8,90," + player2Out + "2,0,1,-1," + player3King + "0,0,-1,0,1,1,0,5,3,180,"
				+ "1,0,1,-1,5,0,-1,-1,0,1,0,13,7,270,");
		String pawn = "mPond.png 128x128 at 0,0] at ";
		assertTrue("on player 3's side tiles", device.does("tap 352 288", "tap 352 128", "wait 0.2", "show").contains(pawn + "112,0 size 32x32 " + GREEN));
		assertTrue(device.does("wait 4", "tap 32 448", "wait 1", "dialog ok", "wait 1", "show").contains(pawn + "336,112 size 32x32 " + GREEN));
		device.does("back", "tap 400 345", "wait 1");

		// player 1's pawn takes player 3's knight, conquered from player 4, and becomes a queen
		load(device, head + "0,0,-1,0,-1,1,0,5,7,0," + player2Out + "2,0,1,-1," + player3King + "2,0,3,-1,0,1,0,6,6,270,"
				+ "1,0,0,-1,5,0,-1,-1,0,1,1,-1,0,270,");
		String knight = "mHorse.png 128x128 at 0,0] at ";
		assertTrue("on player 4's side tiles", device.does("tap 352 256", "tap 384 224", "wait 2", "show").contains(knight + "704,144 size 32x32 " + GREEN));
		String out = device.does("tap 400 200", "wait 4", "tap 32 448", "wait 1", "dialog ok", "wait 1", "show");
		assertTrue(out, out.contains(knight + "368,208 size 32x32 " + GREEN) && out.contains(pawn + "336,240 size 32x32 colour 1.00,0.26,0.00"));
	}
}
