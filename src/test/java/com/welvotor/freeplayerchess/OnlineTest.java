/*
 * Drives the online menu jobs under Robolectric. Each test gets a signed-in device from online(),
 * acts on it through Device.does command strings, makes the other players act through
 * PlayGamesStandIn's static calls, and then checks both the device output and the match state
 * PlayGamesStandIn holds. invite walks the invite-friends path. offlineSave takes the game's own
 * save(true) text from an offline game so it can be sent as another player's turn data, and
 * twoPlayerMatchAfterAnnasMove combines the two. match and data read the first listed match, so
 * they fit tests where that is the match meant.
 */
package com.welvotor.freeplayerchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

/** The online jobs from the menu, with PlayGamesStandIn playing the server and the other players. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest
{
	/**
	 * ME is the device's own player, so match(ME) reads a match as the device sees it and
	 * getParticipantId(ME) names the seat a turn is handed to; ANNA acts only through
	 * PlayGamesStandIn calls.
	 */
	static final String ANNA = "g_anna", ME = PlayGamesStandIn.DEVICE_PLAYER_ID;
	// 2-player board: e2-e4, f7-f6, d2-d4, g7-g5 (white is seat 0, at the bottom)
	static final String[] E4 = { "tap 421 346", "tap 421 261" }, F6_D4_G5 = { "tap 464 133", "tap 464 176", "tap 379 346", "tap 379 261", "tap 507 133", "tap 507 218" };

	/** The new install's device signed in (sign-in screen answered) and on the online screen. */
	static Device online()
	{
		Device d = Device.fresh().started();
		// The first tap 400 200 asks for sign-in and waits for a result; once result ok answers
		// it, the same tap opens the online screen, as job1 checks step by step.
		d.does("tap 775 40", "tap 400 200", "result ok", "tap 400 200");
		return d;
	}

	/** Invite friends for four with the given seats made human (taps on the seats screen), then a difficulty and the start dialog. */
	static String invite(Device d, String... seats)
	{
		// Reaches the seats screen, so the caller's seat taps land there before the difficulty and
		// the start dialog.
		d.does("tap 400 30", "tap 150 240", "tap 700 460", "tap 400 240");
		// With no seat taps given, only the device's seat is human, which job2 expects to be
		// refused.
		d.does(seats);
		// The closing show makes the returned output include the scene reached, besides any toast,
		// dialog or waiting intent.
		return d.does("tap 700 460", "tap 400 255", "dialog ok", "show");
	}

	/**
	 * Tests with a second match, as in job3, read it by index instead.
	 */
	static TurnBasedMatch match(String player)
	{
		return PlayGamesStandIn.getMatch(player, PlayGamesStandIn.getMatchIds().get(0));
	}

	static String data(String player)
	{
		// Decodes the turn data with the platform default charset; the bytes came from getBytes on
		// save text, so they read back as that comma-separated record.
		return new String(match(player).getData());
	}

	/** The game's own save(true) data of an offline two-player game (both seats human) after these moves. */
	static String offlineSave(String... moves)
	{
		Device d = Device.fresh().started();
		// The same setup the doc comment describes, repeated in
		// job5AnUpdateDuringAnOfflineGameLeavesItsBoard.
		d.does("tap 775 40", "tap 400 80", "drag 700 240 100 240", "tap 610 240", "tap 400 240", "tap 400 360", "tap 400 120", "tap 700 460", "dialog ok", "wait 1");
		d.does(moves);
		// save is private to the scene, so it is called reflectively with the boolean true.
		String s = ReflectionHelpers.callInstanceMethod(SceneManager.getInstance().getGameScene(), "save", ClassParameter.from(boolean.class, true));
		// The text is read before leave, while SceneManager still holds this device's game scene.
		d.leave();
		return s;
	}

	/** A 2-player quick match where I played e4, Anna joined and answered with the offline game's f6, d4, g5. */
	static Device twoPlayerMatchAfterAnnasMove() throws Exception
	{
		// Anna's data records all four moves, so when it arrives as her turn the device's board
		// jumps to the position after g5.
		String annas = offlineSave(concat(E4, F6_D4_G5));
		Device d = online();
		// The toast proves the device holds the first move, so E4 can be played at once.
		assertTrue(d.does("tap 400 220", "dialog ok", "wait 1").contains("toast: Match created, make the first move"));
		d.does(E4);
		d.does("wait 1");
		// Anna auto-matches for one other player in variant 1, the variant job3 finds on the
		// device's quick match, so she joins that match.
		PlayGamesStandIn.createMatch(ANNA, TurnBasedMatchConfig.builder().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).setVariant(1).build());
		d.does("wait 1");
		// Her turn hands play back to the device's participant.
		PlayGamesStandIn.takeTurn(ANNA, match(ANNA).getMatchId(), annas.getBytes(), match(ME).getParticipantId(ME));
		// Lets the update reach the device before the caller looks at the board.
		d.does("wait 1");
		return d;
	}

	static String[] concat(String[] a, String[] b)
	{
		// copyOf pads a to the full length with nulls and arraycopy fills those slots with b; E4
		// (2 commands) plus F6_D4_G5 (6) gives 8.
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@Test
	public void job1SignInOpensTheOnlineScreenAndNoNetworkIsToasted()
	{
		Device d = Device.fresh().started();
		assertTrue(d.does("tap 775 40", "tap 400 200").contains("waits for a result: Intent { act=" + PlayGamesStandIn.ACTION_SIGN_IN));
		assertTrue(d.does("result ok", "tap 400 200", "show").contains("scene: OnlineScene"));
		// With no active network info in Robolectric's ConnectivityManager shadow the app sees no
		// connection, so the quick-match tap gets only a toast.
		shadowOf((ConnectivityManager) d.game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(d.does("tap 400 220").contains("toast: No internet connection"));
	}

	@Test
	public void job2InviteFriendsNeedsTwoHumansAndThePickerCreatesTheMatch()
	{
		Device d = online();
		String out = invite(d);
		assertTrue(out.contains("toast: An online game needs at least one other human player"));
		// These two seat taps make a second seat human, so the start is allowed.
		out = invite(d, "tap 400 370", "tap 400 100");
		assertTrue(out.contains("dialog: title 'Start game'"));
		assertTrue(out.contains("waits for a result: Intent { act=" + PlayGamesStandIn.ACTION_SELECT_OPPONENTS));
		assertTrue(out.contains("scene: LoadingScene"));
		// Cancelling the opponent picker returns to the difficulty screen without creating a
		// match.
		assertTrue(d.does("result cancel", "show").contains("scene: DifficultyScene"));
		out = d.does("tap 400 255", "dialog ok", "result ok", "wait 1", "show");
		assertTrue(out.contains("scene: GameUI"));
		// The player picked is shown as invited, not joined, until she answers from her inbox as
		// in job4.
		assertEquals(Participant.STATUS_INVITED, match(ME).getParticipantStatus(match(ANNA).getParticipantId(ANNA)));
	}

	@Test
	public void job3QuickMatchesForTwoAndFourGiveTheFirstMove()
	{
		Device d = online();
		assertTrue(d.does("tap 400 220", "dialog ok", "wait 1", "show").contains("toast: Match created, make the first move"));
		assertTrue(d.does("show").contains("scene: GameUI"));
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, match(ME).getTurnStatus());
		// Variant 1 is the one Anna's auto-match config asks for in the two-player tests.
		assertEquals(1, (int) ReflectionHelpers.callInstanceMethod(match(ME), "getVariant"));
		d.leave();

		// A start without fresh shows no intro to close and asks for no sign-in, so the menu taps
		// begin at once.
		d = new Device().started();
		d.does("tap 400 200", "tap 400 125", "tap 150 240", "tap 700 460", "tap 400 240", "tap 400 370", "tap 400 100");
		String out = d.does("tap 700 460", "tap 400 255", "dialog ok", "wait 1", "show");
		assertTrue(out.contains("toast: Match created, make the first move"));
		assertTrue(out.contains("scene: GameUI"));
		// The four-player match is listed second, after the two-player match from the first half.
		TurnBasedMatch four = PlayGamesStandIn.getMatch(ME, PlayGamesStandIn.getMatchIds().get(1));
		assertEquals(TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING, four.getStatus());
		// The seat taps made one more seat human, and that seat waits to be filled by
		// auto-matching.
		assertEquals(1, four.getAvailableAutoMatchSlots());
	}

	@Test
	public void job4MyMoveAndTheComputerSeatsAreSentThenItIsTheNextHumansTurn()
	{
		Device d = online();
		invite(d, "tap 400 370", "tap 400 100");
		// The computer seat's name shows that the game went on past the device's seat once the
		// picker was accepted.
		assertTrue(d.does("result ok", "wait 1", "show").contains("text 'Computer 2 '"));
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, match(ME).getTurnStatus());
		// Anna accepts the invitation from her inbox
		PlayGamesStandIn.answer(new Intent(PlayGamesStandIn.ACTION_INBOX).putExtra(PlayGamesStandIn.EXTRA_PLAYER_ID, ANNA));
		// The device makes its move, and the wait lets the computer seats move before the turn is
		// sent on.
		d.does("tap 416 416", "tap 416 352", "wait 3");
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, match(ANNA).getTurnStatus());
		// the data (save(true)) says seat 2 (Anna) moves next
		String s = data(ANNA);
		assertTrue(s, s.startsWith("2,4,2,"));
	}

	@Test
	public void job5AnUpdateAppliesTheOtherPlayersMoveOrOnlyToasts() throws Exception
	{
		Device d = twoPlayerMatchAfterAnnasMove();
		String shown = d.does("show");
		// These two pawn sprites come from Anna's moves in the received data, so the update was
		// drawn on the open board.
		assertTrue(shown, shown.contains("mPond.png 128x128 at 0,0] at 485,197"));
		assertTrue(shown, shown.contains("mPond.png 128x128 at 0,0] at 443,155"));
		// With the menu showing there is no open board for the match, so the next update is only
		// toasted.
		SceneManager.getInstance().loadMenuScene(d.game.getEngine());
		d.does("wait 1");
		// Anna resends her data unchanged, handing the turn back to the device.
		PlayGamesStandIn.takeTurn(ANNA, match(ANNA).getMatchId(), match(ANNA).getData(), match(ME).getParticipantId(ME));
		assertTrue(d.does("wait 1").contains("toast: One of your online matches was updated"));
	}

	@Test
	public void job6QuitLeavesTheMatchAndGoesToTheMenu()
	{
		Device d = online();
		invite(d, "tap 400 370", "tap 150 240", "tap 400 100");
		d.does("result ok", "wait 1");
		// Back opens the game menu, whose quit item asks for confirmation.
		assertTrue(d.does("back", "tap 400 275").contains("dialog: title 'Quit match' message 'Do you really want to leave this online match?'"));
		String out = d.does("dialog ok", "wait 1", "show");
		assertTrue(out.contains("message 'You left the match'"));
		// Anna's view of the match records the device's participant as left.
		assertEquals(Participant.STATUS_LEFT, match(ANNA).getParticipantStatus(match(ME).getParticipantId(ME)));
		assertTrue(out.contains("scene: MainMenuScene"));
		// I quit before my first move: the data records seat 0 out and gives seat 1 (Anna) the turn
		assertTrue(data(ANNA), data(ANNA).startsWith("2,4,1,") && data(ANNA).endsWith(",0,0,1,0,0,0,"));
		// Anna opening her inbox lets her take the turn the leave handed to her.
		PlayGamesStandIn.answer(new Intent(PlayGamesStandIn.ACTION_INBOX).putExtra(PlayGamesStandIn.EXTRA_PLAYER_ID, ANNA));
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, match(ANNA).getTurnStatus());

		// with everyone else in the other team, my quit ends the game; the leave still hands on my turn
		d.leave();
		d = online();
		// A fresh device and a new seat setup, with the seats placed in teams as the comment above
		// describes.
		d.does("tap 400 30", "tap 150 240", "tap 400 300", "tap 700 460", "tap 400 240", "tap 400 370", "tap 150 215", "tap 400 75", "tap 150 260");
		// One run from the start dialog through accepting the picker to quitting and confirming.
		out = d.does("tap 700 460", "tap 400 255", "dialog ok", "result ok", "wait 1", "back", "tap 400 275", "dialog ok", "wait 1", "show");
		assertEquals(out, Participant.STATUS_LEFT, match(ANNA).getParticipantStatus(match(ME).getParticipantId(ME)));
		PlayGamesStandIn.answer(new Intent(PlayGamesStandIn.ACTION_INBOX).putExtra(PlayGamesStandIn.EXTRA_PLAYER_ID, ANNA));
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, match(ANNA).getTurnStatus());
	}

	@Test
	public void job7MyWinFinishesTheMatch() throws Exception
	{
		Device d = twoPlayerMatchAfterAnnasMove();
		// After f6 and g5 this move wins at once, and the win completes the match from the device.
		d.does("tap 379 389", "tap 549 218", "wait 1");
		assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, match(ME).getStatus());
		assertEquals(Participant.STATUS_FINISHED, match(ME).getParticipantStatus(match(ME).getParticipantId(ME)));
		// Anna confirms the end: my device shows the finished match again and sends no second finish
		PlayGamesStandIn.finishMatch(ANNA, match(ANNA).getMatchId(), null);
		String out = d.does("wait 1", "show");
		assertTrue(out, out.contains("toast: This match is over") && !out.contains("dialog:"));
	}

	@Test
	public void job7AFinishedMatchIsConfirmedOnceOnEachDevice() throws Exception
	{
		Device d = online();
		// Two more human seats, so two other players must answer their invitations.
		invite(d, "tap 400 370", "tap 150 240", "tap 400 100");
		d.does("result ok", "wait 1");
		for (String player : new String[] { ANNA, "g_boris" })
			PlayGamesStandIn.answer(new Intent(PlayGamesStandIn.ACTION_INBOX).putExtra(PlayGamesStandIn.EXTRA_PLAYER_ID, player));
		// Anna finishes the match with the device's current data, and the device confirms its own
		// finish.
		PlayGamesStandIn.finishMatch(ANNA, match(ME).getMatchId(), match(ME).getData());
		assertTrue(d.does("wait 1").contains("toast: This match is over"));
		assertEquals(Participant.STATUS_FINISHED, match(ME).getParticipantStatus(match(ME).getParticipantId(ME)));
		// Boris's later finish only raises the toast again, with no second confirm dialog.
		PlayGamesStandIn.finishMatch("g_boris", match(ME).getMatchId(), null);
		String out = d.does("wait 1");
		assertTrue(out, out.contains("toast: This match is over") && !out.contains("dialog:"));
	}

	@Test
	public void job8TheInboxOpensTheChosenMatch() throws Exception
	{
		// Anna's turn data records only e2-e4.
		String annas = offlineSave(E4);
		Device d = online();
		// A mutable ArrayList holding ME, handed to addInvitedPlayers.
		ArrayList<String> me = new ArrayList<>(Arrays.asList(ME));
		String id = PlayGamesStandIn.createMatch(ANNA, TurnBasedMatchConfig.builder().addInvitedPlayers(me).setVariant(1).build()).getMatchId();
		PlayGamesStandIn.takeTurn(ANNA, id, annas.getBytes(), "p_2");
		assertTrue(d.does("tap 400 315").contains("waits for a result: Intent { act=" + PlayGamesStandIn.ACTION_INBOX));
		// Choosing a match in the inbox leads to the same start dialog as a new game.
		assertTrue(d.does("result ok").contains("dialog: title 'Start game'"));
		String out = d.does("dialog ok", "wait 1", "show");
		assertTrue(out.contains("scene: GameUI"));
		// Opening the match from the inbox joined the seat the turn was passed to.
		assertEquals(Participant.STATUS_JOINED, match(ANNA).getParticipantStatus("p_2"));
	}

	@Test
	public void job9InvitationsAndAFailedCallWarnAndLeaveTheLoadingScreen() throws Exception
	{
		Device d = online();
		String id = PlayGamesStandIn.createMatch(ANNA, TurnBasedMatchConfig.builder().addInvitedPlayers(new ArrayList<>(Arrays.asList(ME))).setVariant(1).build()).getMatchId();
		// Turn data "x" is enough here, since only the invitation toast is checked.
		PlayGamesStandIn.takeTurn(ANNA, id, "x".getBytes(), "p_1");
		assertTrue(d.does("wait 1").contains("toast: Invitation from Anna"));
		PlayGamesStandIn.cancelMatch(ANNA, id);
		assertTrue(d.does("wait 1").contains("toast: An invitation was withdrawn"));
		// Makes the next PlayGamesStandIn call fail with a network status, so the quick match
		// shows the error and leaves the loading screen for the menu.
		PlayGamesStandIn.failNextCall(PlayGamesStandIn.STATUS_NETWORK_ERROR_OPERATION_FAILED);
		String out = d.does("tap 400 220", "dialog ok", "wait 1", "show");
		assertTrue(out.contains("message 'Network error, the operation failed'"));
		assertTrue(out.contains("scene: MainMenuScene"));
	}

	@Test
	public void job5OtherPlayersJoiningAndLeavingAreToasted() throws Exception
	{
		Device d = online();
		d.does("tap 400 220", "dialog ok", "wait 1");
		d.does(E4);
		d.does("wait 1");
		PlayGamesStandIn.createMatch(ANNA, TurnBasedMatchConfig.builder().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).setVariant(1).build());
		assertTrue(d.does("wait 1").contains("toast: Player: Anna joined the match"));
		// Anna leaves and hands the turn to the device, which toasts her departure.
		PlayGamesStandIn.leaveMatch(ANNA, match(ANNA).getMatchId(), true, match(ME).getParticipantId(ME));
		assertTrue(d.does("wait 1").contains("toast: Player: Anna left the match"));
	}

	@Test
	public void job5AnUpdateDuringAnOfflineGameLeavesItsBoard() throws Exception
	{
		Device d = online();
		d.does("tap 400 220", "dialog ok", "wait 1");
		d.does(E4);
		// Leaves the online game for the menu with the match still open.
		d.does("wait 1", "back", "tap 400 380", "wait 1");
		// Starts the same offline two-player game offlineSave sets up.
		d.does("tap 400 80", "drag 700 240 100 240", "tap 610 240", "tap 400 240", "tap 400 360", "tap 400 120", "tap 700 460", "dialog ok", "wait 1");
		String before = d.does("show");
		PlayGamesStandIn.createMatch(ANNA, TurnBasedMatchConfig.builder().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).setVariant(1).build());
		assertTrue(d.does("wait 1").contains("toast: One of your online matches was updated"));
		// The offline board must be unchanged: the update to the online match is only toasted.
		assertEquals(before, d.does("show"));
	}

	@Test
	public void job10AnOnlineUndoSendsItsRecordWithTheUndoingSeat() throws Exception
	{
		Device d = twoPlayerMatchAfterAnnasMove();
		// After the undo is confirmed, the d2-d4 taps play a move that sends the undo's record
		// with it.
		d.does("tap 114 296", "dialog ok", "wait 1", "tap 379 346", "tap 379 261", "wait 1");
		assertTrue(data(ANNA), data(ANNA).endsWith(",2,0,1,0,0,0,"));
	}
}
