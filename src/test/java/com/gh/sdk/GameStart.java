/*
 * Runs the start-up screen under Robolectric with the game serving version 3. It waits for the
 * screen to finish and then prints the callbacks the game collected. The finally block stops the
 * game even if setup or waiting throws.
 */
package com.gh.sdk;

import com.gh.sdk.activity.GhCheckVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The start: the game launches the SDK's start-up screen and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		Game game = new Game();
		game.serve(3);
		try {
			final ActivityController<GhCheckVersionActivity> screen = Robolectric.buildActivity(GhCheckVersionActivity.class).setup();
			// The screen finishing marks the end of the start-up flow. The boolean that until
			// returns is not checked here.
			Game.until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return screen.get().isFinishing();
				}
			});
			System.out.println("the game got: " + game.callbacks);
		} finally {
			game.stop();
		}
	}
}
