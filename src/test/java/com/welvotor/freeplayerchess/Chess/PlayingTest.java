package com.welvotor.freeplayerchess.Chess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvotor.freeplayerchess.Device;
import com.welvotor.freeplayerchess.ResourcesManager;
import com.welvotor.freeplayerchess.SceneManager;

/**
 * Jobs 4-6 of the game screen: promotion, castling and the computer's turns (a king lost: EndOfGameTest). The
 * game is started as the setup screens leave it (the fields of ResourcesManager, then
 * SceneManager.loadGameScene), which also reaches the seatings the screens refuse (no computer,
 * or no human). On the two-player board the squares are 43 px: columns at x 250 + 43k, rows at
 * y 90 + 43k, player 1 (white, at the bottom) moves up.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest
{
	static Device game(int players, int difficulty, float moveTime, Consumer<ResourcesManager> rules, int... flags)
	{
		Device device = Device.fresh().started();
		ResourcesManager rm = ResourcesManager.getInstance();
		rm.playerNum = players;
		rm.layout = players == 2 ? 2 : 0;
		rm.flags = flags;
		rm.difficulty = difficulty;
		rm.responseTime = moveTime;
		rules.accept(rm);
		SceneManager.getInstance().loadGameScene(rm.engine);
		device.does("wait 0.5");
		return device;
	}

	@Test
	public void aPawnOnTheFarSideBecomesTheChosenPiece()
	{
		Device d = game(2, 5, 1f, rm -> {}, 0, 0);
		String out = d.does("tap 250 346", "tap 250 261", "tap 549 133", "tap 549 218", "tap 250 261", "tap 250 218",
				"tap 549 218", "tap 549 261", "tap 250 218", "tap 250 176", "tap 549 261", "tap 549 304",
				"tap 250 176", "tap 293 133", "tap 549 304", "tap 507 346", "tap 293 133", "tap 250 90", "wait 2", "show");
		for (String choice : new String[] { "Promote your pawn to:", "Queen", "Rook", "Knight", "Bishop" })
			assertTrue(choice, out.contains("text '" + choice + "'"));
		out = d.does("tap 400 293", "show");
		assertFalse(out.contains("Promote"));
		assertTrue(out.contains("mHorse.png 128x128 at 0,0] at 229,69 size 43x43 colour 1.00,0.26,0.00"));
		assertTrue("black plays on", d.does("tap 336 90", "tap 293 133", "show").contains("mFou.png 128x128 at 0,0] at 272,112"));
	}

	@Test
	public void theKingCastlesOntoTheRooksSquare() throws IOException
	{
		Device d = game(2, 5, 1f, rm -> {}, 0, 0);
		String out = d.does("tap 507 346", "tap 507 304", "tap 250 133", "tap 250 176", "tap 507 389", "tap 549 304",
				"tap 250 176", "tap 250 218", "tap 464 389", "tap 507 346", "tap 293 133", "tap 293 176",
				"tap 421 389", "tap 549 389", "show");
		assertTrue(out.contains("mKing.png 128x128 at 0,0] at 485,368"));
		assertTrue(out.contains("mRook.png 128x128 at 0,0] at 443,368"));

		// against the computer, a castle whose rook checkmates the king on f8 (rooks e8 and g8,
		// pawns e7 and g7) wins at once
		d.leave();
		d = Device.fresh().started();
		d.does("tap 775 40");
		EndOfGameTest.load(d, "5,2,0,0,0,1,0,1,2,0,0,0,0,2,0,1,-1,5,0,-1,0,-1,0,0,4,7,0,1,0,-1,0,0,0,0,7,7,0,"
				+ "5,0,1,-1,5,0,-1,0,1,0,0,5,0,2,1,0,-1,0,0,0,0,4,0,2,1,0,-1,0,0,0,0,6,0,2,"
				+ "0,0,-1,0,1,0,0,4,1,2,0,0,-1,0,1,0,0,6,1,2,");
		out = d.does("tap 421 389", "tap 549 389", "wait 2", "show");
		assertTrue(out, out.contains("text 'Player 1 wins'") && out.contains("mRook.png 128x128 at 0,0] at 400,69"));
	}

	@Test
	public void computersWaitTheMoveTimeAtEachDifficulty()
	{
		Device d = game(2, 4, 1f, rm -> {}, 1, 1);
		String parked = "mSelected.png 32x32 at 0,0] at -133,-133 size 43x43 colour 0.31";
		assertTrue("the second computer waits", d.does("wait 0.3", "show").contains(parked));
		assertFalse("and then moves", d.does("wait 0.5", "show").contains(parked));

		for (int difficulty = 0; difficulty < 5; difficulty++)
		{
			d.leave();
			d = game(2, difficulty, 0f, rm -> {}, 1, 1);
			assertFalse("difficulty " + difficulty, d.does("show").contains(parked));
		}
	}
}
