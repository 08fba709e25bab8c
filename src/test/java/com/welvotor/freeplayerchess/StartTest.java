/*
 * Follows the first start from the loading scene to the menu, where the intro opens as a child
 * scene. A second start without fresh skips the intro, and the Exit item finishes the activity.
 */
package com.welvotor.freeplayerchess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void splashThenMenuWithTheIntroOnceAndExitEndsTheProgram()
	{
		Device device = Device.fresh();
		// start is called on its own so the loading scene can be seen before any wait.
		device.start();
		assertTrue(device.does("show").contains("scene: LoadingScene\n  text 'Loading...'"));

		String menu = device.does("wait 2", "show");
		assertTrue(menu.contains("scene: MainMenuScene, child scene: InfoScene"));
		for (String item : new String[] { "Play offline", "Play online", "Options", "Load game", "Exit", "Play again" })
			assertTrue(item, menu.contains("text '" + item + "'"));

		// Closing the intro leaves the bare menu, and back keeps it there.
		assertFalse(device.does("tap 775 40", "show").contains("child scene"));
		assertTrue(device.does("back", "show").contains("scene: MainMenuScene"));
		device.leave();

		Device again = new Device().started();
		assertFalse(again.does("show").contains("child scene"));
		// The Exit item.
		again.does("tap 60 450");
		assertTrue(again.game.isFinishing());
	}
}
