/*
 * Drives the offline setup screens by taps from a new install: the layout picker with its info
 * boxes, the game-type options for the king-loss rule, points and teams, the seat screen, the
 * difficulty list and the start dialog with its ad notice. Checks read the printed scene
 * description, the fields these screens leave in ResourcesManager and the repeat_game_v111.dat
 * file, which holds the setup by the time the start dialog shows. Back is tested on each screen:
 * it closes an open info box first and otherwise returns to the main menu.
 */
package com.welvotor.freeplayerchess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineSetupTest
{
	/** A new install at the board layouts (the intro box closed). */
	static Device atLayouts()
	{
		// 775,40 closes the intro box and 400,80 opens the layout screen; 0.3 s lets the scene
		// change finish.
		Device device = Device.fresh().started();
		device.does("tap 775 40", "tap 400 80", "wait 0.3");
		return device;
	}

	@Test
	public void fourPlayersThroughLayoutRulesSeatsAndDifficultyToTheStartDialog() throws Exception
	{
		Device device = atLayouts();
		String layouts = device.does("show");
		for (String preview : new String[] { "layout00", "layout10", "layout01", "layout11", "layout2" })
			assertTrue(preview, layouts.contains("sprite TextureRegion[gfx/" + preview + ".png"));
		// The info spot at 150,368 opens a description box; 775,40 closes it and 150,240 picks
		// that same classic four-player layout.
		assertTrue(device.does("tap 150 368", "show").contains("text '4 players: classic start'"));
		device.does("tap 775 40", "tap 150 240", "wait 0.3");

		// Each tap at 380,50 steps the king-loss rule, Conquer, Remove, then Leave again; 400,175
		// and 400,300 turn on win by points and teams, and 400,355 opens the Teams child scene.
		assertTrue(device.does("tap 380 50", "show").contains("'When a king dies: Conquer pieces'"));
		assertTrue(device.does("tap 380 50", "show").contains("'When a king dies: Remove pieces'"));
		String rules = device.does("tap 380 50", "tap 400 175", "tap 400 300", "show");
		assertTrue(rules.contains("'When a king dies: Leave pieces'") && rules.contains("'Win by points: Yes'") && rules.contains("'Teams: Yes'"));
		assertTrue(device.does("tap 400 355", "show").contains("child scene:\n  sprite TextureRegion[gfx/background.png 800x480 at 0,0] at -200,-120 size 1200x720\n  sprite TextureRegion[gfx/exit.png 30x30 at 0,0] at 760,25 size 30x30\n  text 'Teams'"));

		// Next at 710,460 shows the seat directions first; after 3 s the seats show, and going on
		// with no human seat is refused by a toast.
		String seats = device.does("tap 775 40", "tap 710 460", "wait 0.3", "show");
		assertTrue(seats.contains("scene: GameTypeScene\n  sprite TextureRegion[gfx/background.png 800x480 at 0,0] at -200,-120 size 1200x720\n  text 'Tap a seat"));
		seats = device.does("wait 3", "show");
		assertTrue(seats.contains("text 'Computer 4'") && seats.contains("text 'Team: 2' at 560,240"));
		assertTrue(device.does("tap 710 460", "show").contains("toast: At least one seat must be a human player\n> show\nscene: GameTypeScene"));
		seats = device.does("tap 400 360", "tap 150 260", "show");
		assertTrue(seats.contains("text 'Player 1'") && seats.contains("text 'Team: 2' at 80,240"));

		// With a human seat the five levels show; the tap at 400,159 picks one and opens the start
		// dialog, and the setup is already saved when it shows.
		String levels = device.does("tap 710 460", "wait 0.3", "show");
		for (String level : new String[] { "Beginner", "Easy", "Medium", "Hard", "Expert" })
			assertTrue(level, levels.contains("text '" + level + "'"));
		assertTrue(device.does("tap 400 159").contains("dialog: title 'Start game' message 'A short video ad will play to keep this game free.' [ok: OK] [cancel: Cancel] [neutral: Buy ad-free version]"));
		assertEquals("1,4,0,1,1,1,0,1,1,1,0,1,1,0,0,0,", SaveLoadTest.read("repeat_game_v111.dat"));
		// Cancel stays on the difficulty list; the neutral button starts a market VIEW intent for
		// the store page.
		assertTrue(device.does("dialog cancel", "wait 0.3", "show").contains("scene: DifficultyScene\n  sprite TextureRegion[gfx/background.png 800x480 at 0,0] at -200,-120 size 1200x720\n  text 'Beginner'"));
		assertTrue(device.does("tap 400 159", "dialog neutral").contains("started: Intent { act=android.intent.action.VIEW dat=market://details/... } market://details?id=com.example.playerchess"));

		// Without an app for the market link, Buy opens the web page.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		String web = "https://play.google.com/store/apps/details?id=com.example.playerchess";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String bought = device.does("tap 400 159", "dialog neutral");
		assertTrue(bought, bought.contains("started: ") && bought.contains(" " + web + "\n") && !bought.contains("error"));
	}

	@Test
	public void theTwoPlayerLayoutGoesStraightToTwoSeats()
	{
		Device device = atLayouts();
		// A 400 px drag to the left scrolls the previews until the two-player one sits at x 690;
		// its info spot is 790,368, and 780,240 picks it.
		String layouts = device.does("drag 600 240 200 240", "show");
		assertTrue(layouts.contains("sprite TextureRegion[gfx/layout2.png 400x400 at 0,0] at 690,140"));
		assertTrue(device.does("tap 790 368", "show").contains("text '2 players'"));
		String seats = device.does("back", "tap 780 240", "wait 0.3", "tap 400 240", "show");
		assertTrue(seats.contains("scene: GameTypeScene\n") && seats.contains("layout2.png 400x400 at 0,0] at 350,190 size 100x100"));
		assertTrue(seats.contains("text 'Computer 1'") && seats.contains("text 'Computer 2'") && !seats.contains("Computer 3") && !seats.contains("Team"));
		assertTrue(device.does("tap 400 360", "tap 400 120", "tap 400 120", "show").contains("text 'Player 1'"));
		ResourcesManager settings = ResourcesManager.getInstance();
		assertEquals(2, settings.playerNum);
		assertEquals(2, settings.layout);
		assertArrayEquals(new int[] { 0, 1 }, settings.team);
		assertTrue(device.does("tap 710 460", "wait 0.3", "show").contains("scene: DifficultyScene\n"));
		// flags holds 0 for the human seat and 1 for the computer, and team stays {0,1}.
		assertArrayEquals(new int[] { 0, 1 }, settings.flags);
	}

	@Test
	public void allSeatsHumanOpensTheStartDialogAtOnceAndCancelGoesToTheMenu() throws Exception
	{
		Device device = atLayouts();
		// The taps in the next line make every seat human before Next.
		device.does("tap 150 240", "wait 0.3", "tap 710 460", "wait 0.3", "tap 400 240");
		String dialog = device.does("tap 400 370", "tap 150 240", "tap 400 100", "tap 630 240", "tap 710 460", "wait 0.3");
		assertTrue(dialog.contains("dialog: title 'Start game'"));
		// With no computer seat the start dialog opens at once over an empty difficulty scene,
		// difficulty is 5, one past Expert's 4, and the saved setup begins with that 5.
		assertTrue(device.does("show").endsWith("scene: DifficultyScene\n"));
		assertEquals(5, ResourcesManager.getInstance().difficulty);
		assertTrue(SaveLoadTest.read("repeat_game_v111.dat").startsWith("5,4,0,0,0,0,"));
		// Cancel here reaches the main menu, while with computer seats it stays on the difficulty
		// list.
		String menu = device.does("dialog cancel", "wait 0.3", "show");
		assertFalse(menu, menu.contains("error"));
		assertTrue(menu.contains("scene: MainMenuScene\n"));
	}

	@Test
	public void backClosesAnOpenInfoBoxFirstAndOtherwiseGoesToTheMenu()
	{
		Device device = atLayouts();
		// Back first closes the info box and keeps the layout screen; a second Back leaves for the
		// menu.
		assertTrue(device.does("tap 150 368", "back", "show").contains("scene: LayoutScene\n"));
		assertTrue(device.does("back", "wait 0.3", "show").contains("scene: MainMenuScene\n"));
		device.does("tap 400 80", "wait 0.3", "tap 150 240", "wait 0.3");
		assertTrue(device.does("tap 400 105", "back", "show").contains("scene: GameTypeOptionsScene\n"));
		assertTrue(device.does("back", "wait 0.3", "show").contains("scene: MainMenuScene\n"));

		// Left while the directions still show.
		device.does("tap 400 80", "wait 0.3", "tap 150 240", "wait 0.3", "tap 710 460", "wait 0.3");
		// Back while the seat directions still show must reach the menu without an error.
		String menu = device.does("back", "wait 0.3", "show");
		assertFalse(menu, menu.contains("error"));
		assertTrue(menu.contains("scene: MainMenuScene\n"));

		device.does("tap 400 80", "wait 0.3", "tap 150 240", "wait 0.3", "tap 710 460", "wait 0.3", "tap 400 240", "tap 400 370", "tap 710 460", "wait 0.3");
		assertTrue(device.does("show").contains("text 'Expert'"));
		assertTrue(device.does("back", "wait 0.3", "show").contains("scene: MainMenuScene\n"));
	}

	@Test
	public void okStartsTheGameWithTheSetupAsTheScreensSetIt()
	{
		Device device = atLayouts();
		// The asserts show the preview at 650,240 is the classic start on the smaller board; two
		// rule taps select Remove, then points and teams are turned on.
		device.does("tap 650 240", "wait 0.3", "tap 380 50", "tap 380 50", "tap 400 175", "tap 400 300", "tap 710 460", "wait 0.3", "tap 400 240");
		// The seat taps give flags {1,1,0,1} and team {0,0,1,0}; 400,447 is Expert (difficulty 4),
		// and OK starts GameUI.
		device.does("tap 630 260", "tap 400 80", "tap 710 460", "wait 0.3", "tap 400 447", "dialog ok", "wait 0.5");
		assertTrue(device.does("show").contains("scene: GameUI"));
		ResourcesManager settings = ResourcesManager.getInstance();
		assertEquals(4, settings.playerNum);
		assertEquals(0, settings.layout);
		assertTrue(settings.smallerBoard);
		assertTrue(settings.teamPlay);
		assertArrayEquals(new int[] { 0, 0, 1, 0 }, settings.team);
		assertArrayEquals(new int[] { 1, 1, 0, 1 }, settings.flags);
		assertEquals(4, settings.difficulty);
		assertFalse(settings.conquer);
		assertTrue(settings.removedead);
		assertTrue(settings.winsByPoints);
	}
}
