/*
 * Checks that option changes show on screen, persist, and are read back by later starts, by
 * running three devices in turn against the same app storage. The second device changes options
 * and leaves with back, and the third shows what the first saved.
 */
package com.welvotor.freeplayerchess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest
{
	/**
	 * Builds n copies of one command so a stepper can be pressed n times in one does call.
	 */
	static String[] times(int n, String line)
	{
		String[] lines = new String[n];
		Arrays.fill(lines, line);
		return lines;
	}

	@Test
	public void optionsChangeSaveAndBackAndTheNextStartReadsWhatWasSaved()
	{
		Device device = Device.fresh().started();
		device.does("tap 775 40", "tap 400 440", "wait 0.3");
		// 1.0 to 10.0 takes 18 steps; the 19th does nothing, as the 21st "-" does at 0.
		device.does(times(19, "tap 730 30"));
		assertTrue(device.does("show").contains("text 'Computer move time: 10.0 sec'"));
		// From 10.0, twenty presses of 0.5 reach 0.0, and the 21st shows the value stops there.
		device.does(times(21, "tap 670 30"));
		// The three toggles are turned on, and the options screen switches to the second
		// background at once.
		String options = device.does("tap 400 125", "tap 400 220", "tap 400 315", "show");
		assertTrue(options.contains("text 'Computer move time: 0.0 sec'"));
		assertTrue(options.contains("text 'Reset zoom: Yes'") && options.contains("text 'Retro pieces: Yes'"));
		assertTrue(options.contains("scene: OptionsScene\n  sprite TextureRegion[gfx/background2.png"));

		// Each option's help opens in a child scene that closes with its close tap or with back.
		assertTrue(device.does("tap 400 75", "show").contains("text 'Computer move time' at 220,50"));
		assertFalse(device.does("tap 775 40", "show").contains("child scene"));
		assertTrue(device.does("tap 400 170", "show").contains("child scene:\n  sprite TextureRegion[gfx/background2.png"));
		assertFalse(device.does("back", "show").contains("child scene"));
		assertTrue(device.does("tap 400 265", "show").contains("text 'Retro pieces' at"));
		assertTrue(device.does("back", "show").contains("scene: OptionsScene\n"));

		// This tap saves and returns to the menu, which keeps the second background.
		String menu = device.does("tap 710 460", "wait 0.3", "show");
		assertTrue(menu.contains("scene: MainMenuScene\n  sprite TextureRegion[gfx/background2.png"));
		device.leave();

		Device again = new Device().started();
		assertTrue(again.does("show").contains("scene: MainMenuScene\n  sprite TextureRegion[gfx/background2.png"));
		options = again.does("tap 400 440", "wait 0.3", "show");
		assertTrue(options.contains("'Computer move time: 0.0 sec'") && options.contains("'Reset zoom: Yes'") && options.contains("'Retro pieces: Yes'"));
		// One plus step takes 0.0 to 0.5, and this tap switches one option back, which the menu
		// after back shows as the first background.
		options = again.does("tap 730 30", "tap 400 315", "show");
		assertTrue(options.contains("'Computer move time: 0.5 sec'"));
		assertTrue(again.does("back", "wait 0.3", "show").contains("scene: MainMenuScene\n  sprite TextureRegion[gfx/background.png"));
		again.leave();

		Device third = new Device().started();
		assertTrue(third.does("show").contains("scene: MainMenuScene\n  sprite TextureRegion[gfx/background2.png"));
		// The third start still shows 0.0 and the second background, so leaving with back changed
		// the screens without saving.
		assertTrue(third.does("tap 400 440", "wait 0.3", "show").contains("'Computer move time: 0.0 sec'"));
	}
}
