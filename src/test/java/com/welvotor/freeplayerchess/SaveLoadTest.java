/*
 * Writes save files straight into the app's private file storage, starts devices that load them
 * from the menu, and checks the pieces and texts shown and the files written back. The fixtures
 * hold one four-player position in both the v111 and the v107 layout, and v1() builds a two-player
 * file in code. piece() formats the sprite text the device prints, so assertions can match exact
 * positions and colours.
 */
package com.welvotor.freeplayerchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Save and exit, Load game (saved_game v111, v107, v1) and Repeat (repeat_game v111, v107, plain). */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest
{
	/**
	 * A and B are the colour strings printed for player 1's and player 2's pieces.
	 */
	static final String A = "1.00,0.26,0.00", B = "0.30,0.57,1.00";

	/**
	 * A 4-player game on the smaller board, removing dead players' pieces, player 1 to move: its
	 * rook has just taken player 2's pawn (side tile), it has a promoted queen and 1 point;
	 * player 4 is out with its king taken.
	 */
	static final String V111 = "1,4,0,0,0,1,1,1,0,1,2,3,0,1,1,0,1,"
			+ "3,1,1,2,11,2,4,-1,0,0,1,1,1,0,2,4," + "5,0,-1,0,0,0,0,6,11,0,1,0,-1,0,0,1,0,2,4,0,4,1,-1,0,-1,1,0,5,2,0,"
			+ "2,0,1,-1," + "5,0,-1,0,0,0,0,0,5,0,0,0,-1,1,0,1,1,-1,0,1,"
			+ "2,0,1,-1," + "5,0,-1,0,0,0,0,5,0,0,0,0,-1,0,1,0,0,4,1,0,"
			+ "2,0,0,-1," + "0,0,-1,-1,0,0,0,10,4,0,5,0,-1,0,0,0,1,-1,0,3,";

	/** The same game as a v107 file: no removedead, last move as tile pairs, no rotation. */
	static final String V107 = "1,4,0,0,0,1,1,1,0,1,2,3,0,1,1,0,"
			+ "3,1,1,2,2,11,2,4," + "5,0,-1,0,0,0,0,6,11,1,0,-1,0,0,1,0,2,4,4,1,-1,0,-1,1,0,5,2,"
			+ "2,0,1,0," + "5,0,-1,0,0,0,0,0,5,0,0,-1,1,0,1,1,-1,0,"
			+ "2,0,1,0," + "5,0,-1,0,0,0,0,5,0,0,0,-1,0,1,0,0,4,1,"
			+ "2,0,0,0," + "0,0,-1,-1,0,0,0,10,4,5,0,-1,0,0,0,1,-1,0,";

	static String piece(String type, int x, int y, String colour)
	{
		// Only for the smaller board's 32x32 sprites; the v1 checks spell out their 43x43 size
		// themselves.
		return "gfx/m" + type + ".png 128x128 at 0,0] at " + x + "," + y + " size 32x32 colour " + colour;
	}

	public static void write(String name, String data) throws IOException
	{
		// MODE_PRIVATE puts the file in the app's own files directory, replacing any file of that
		// name, and closing the writer at the end of the try flushes it.
		try (OutputStreamWriter w = new OutputStreamWriter(RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)))
		{
			w.write(data);
		}
	}

	static String read(String name) throws IOException
	{
		// Reads from the same directory as UTF-8, so a file can be compared whole with the text
		// written.
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
	}

	/** A v1 file: two players, each 16 times (firstmove, placement, x, y) in its fixed order. */
	static String v1()
	{
		String s = "0,2,0,0,0,1,0,1,2,";
		// The x of each of the 16 pieces in the fixed order: six back-rank pieces, the eight pawns
		// at indices 6 to 13, then two more back-rank pieces.
		int[] xs = { 0, 1, 2, 7, 6, 5, 0, 1, 2, 3, 4, 5, 6, 7, 4, 3 };
		for (int p = 0; p < 2; p++)
		{
			s += "1,";
			for (int i = 0; i < 16; i++)
			{
				// Pawns stand on row 6 for player 1 and row 1 for player 2, the other pieces on
				// rows 7 and 0; player 1's i=10 would be its pawn at x 4, y 6.
				int y = p == 0 ? (i >= 6 && i < 14 ? 6 : 7) : (i >= 6 && i < 14 ? 1 : 0);
				if (p == 0 && i == 10)
					s += "1,0,4,4,"; // player 1's king pawn has moved two squares
				else
					s += "0," + (p == 1 && i == 1 ? 1 : 0) + "," + xs[i] + "," + y + ","; // player 2's horse is dead
			}
		}
		return s;
	}

	@Test
	public void saveAndExitWritesTheGameAndGoesToTheMenu() throws IOException
	{
		// Save and exit is reached through the Repeat entry here, so a repeat file with a
		// two-player setup must exist first.
		write("repeat_game_v111.dat", "1,2,0,1,0,1,2,0,0,0,0,0,");
		Device device = Device.fresh().started();
		// Plays e2-e4, waits for the reply, and then opens the game menu with back.
		device.does("tap 775 40", "tap 690 450", "wait 1", "dialog ok", "wait 2", "tap 421 346", "tap 421 261", "wait 3", "back");
		assertTrue(device.does("tap 400 287", "wait 1", "show").contains("scene: MainMenuScene"));
		String saved = read("saved_game_v111.dat");
		// The saved text keeps the repeat file's leading fields and holds a fragment of the piece
		// data after e4.
		assertTrue(saved, saved.startsWith("1,2,") && saved.contains(",0,0,-1,0,-1,1,0,4,4,0,"));
	}

	@Test
	public void loadGameOpensTheSavedGameAsItWas() throws IOException
	{
		Device device = Device.fresh().started();
		String none = device.does("tap 775 40", "tap 400 320", "wait 1");
		// Without a file there is only a toast, and no start dialog.
		assertTrue(none.contains("toast: No saved game found") && !none.contains("dialog:"));

		write("saved_game_v111.dat", V111);
		assertTrue(device.does("tap 400 320", "wait 1").contains("dialog: title 'Start game'"));
		String game = device.does("dialog ok", "wait 2", "show");
		assertTrue(game.contains(piece("Queen", 368, 112, A)) && game.contains(piece("Rook", 272, 176, A)));
		assertTrue(game.contains(piece("Pond", 32, 112, B)) && game.contains(piece("King", 704, 112, "1.00,0.70,0.20")));
		// Player 1's one point from the saved game.
		assertTrue(game.contains("text '1' at 45,430"));
		String info = device.does("back", "tap 400 205", "wait 1", "show");
		assertTrue(info.contains("gfx/layout01.png") && info.contains("When a king dies: Remove pieces"));

		device.does("tap 775 40", "tap 400 275", "wait 1");
		// Reading and writing v111 must round-trip exactly.
		assertEquals(V111, read("saved_game_v111.dat"));

		// Loads again and confirms an undo of the last move.
		String undone = device.does("tap 400 320", "wait 1", "dialog ok", "wait 2", "tap 32 448", "wait 1", "dialog ok", "wait 1", "show");
		// The rook goes back and player 2's taken pawn returns to its tile.
		assertTrue(undone.contains(piece("Rook", 272, 400, A)) && undone.contains(piece("Pond", 272, 176, B)));
		assertTrue(undone.contains("text '0' at 45,430") && !undone.contains(piece("Pond", 32, 112, B)));
		// A new rook move, then five seconds for the other seats to play.
		String played = device.does("tap 272 400", "tap 272 272", "wait 5", "show");
		assertFalse(played.contains("at -100,-100 size 32x32 colour 0.31,0.51,0.80"));
	}

	@Test
	public void olderSaveFilesLoadAndTheNewestWins() throws IOException
	{
		write("saved_game_v1.dat", v1());
		Device device = Device.fresh().started();
		String v1 = device.does("tap 775 40", "tap 400 320", "wait 1", "dialog ok", "wait 2", "show");
		assertTrue(v1.contains("gfx/mPond.png 128x128 at 0,0] at 400,240 size 43x43 colour " + A));
		assertTrue(v1.contains("gfx/mHorse.png 128x128 at 0,0] at 16,48 size 43x43 colour " + B));

		// With v1 and v107 both present, load must pick the v107 file.
		write("saved_game_v107.dat", V107);
		device.does("back", "tap 400 380", "wait 1");
		String v107 = device.does("tap 400 320", "wait 1", "dialog ok", "wait 2", "show", "tap 32 448", "wait 1");
		assertTrue(v107.contains(piece("Queen", 368, 112, A)) && v107.contains(piece("Pond", 32, 112, B)));
		// A v107 file carries no undo data, so undo is refused with a toast.
		assertTrue(v107.contains("toast: Undo is not available for games saved by an older version"));

		write("saved_game_v111.dat", V111);
		device.does("back", "tap 400 345", "wait 1");
		String v111 = device.does("tap 400 320", "wait 1", "dialog ok", "wait 2", "tap 32 448", "wait 1");
		// Once v111 exists it wins and undo offers its dialog.
		assertTrue(v111.contains("dialog: title 'Undo move'"));
	}

	@Test
	public void repeatStartsANewGameWithTheLastSetupEvenAfterACancelledLoad() throws IOException
	{
		Device device = Device.fresh().started();
		device.does("tap 775 40", "tap 400 80", "tap 650 240", "tap 380 50", "tap 710 460", "wait 4", "tap 400 360", "tap 710 460", "wait 1",
				"tap 400 160", "wait 1", "dialog ok", "wait 2");
		// Leaving ends the first device, so the next start reads the repeat setup from storage.
		device.leave();

		write("saved_game_v111.dat", V111);
		Device again = new Device().started();
		// The load is cancelled at its dialog, and Repeat then starts from the last new game's
		// setup, not from the save.
		again.does("tap 400 320", "wait 1", "dialog cancel", "tap 690 450", "wait 1");
		String game = again.does("dialog ok", "wait 2", "show");
		// A new-game pawn and no promoted queen, so the saved position was not used.
		assertTrue(game.contains(piece("Pond", 400, 368, A)) && !game.contains(piece("Queen", 368, 112, A)));
		String info = again.does("back", "tap 400 205", "wait 1", "show");
		assertTrue(info, info.contains("gfx/layout01.png") && info.contains("When a king dies: Conquer pieces"));
		assertTrue(info.contains("text 'Computer 2'") && info.contains("Difficulty: Easy"));
	}

	@Test
	public void repeatReadsTheOlderFilesAndDoesNothingWithoutOne() throws IOException
	{
		Device device = Device.fresh().started();
		// With no repeat file of any version, Repeat leaves the menu showing.
		assertTrue(device.does("tap 775 40", "tap 690 450", "wait 1", "show").contains("scene: MainMenuScene\n"));

		write("repeat_game.dat", "1,2,0,1,0,1,2,");
		assertTrue(device.does("tap 690 450", "wait 1", "dialog ok", "wait 2", "show").contains("gfx/mKing.png 128x128 at 0,0] at 400,368 size 43x43"));

		// A v107 repeat file beside the plain one is preferred, as its four-player layout and
		// Medium difficulty show.
		write("repeat_game_v107.dat", "2,4,0,1,1,1,0,1,2,3,1,0,1,1,1,");
		device.does("back", "tap 400 380", "wait 1", "tap 690 450", "wait 1", "dialog ok", "wait 2");
		String info = device.does("back", "tap 400 205", "wait 1", "show");
		assertTrue(info, info.contains("gfx/layout11.png") && info.contains("Difficulty: Medium") && info.contains("When a king dies: Conquer pieces"));
	}
}
