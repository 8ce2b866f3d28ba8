/*
 * Checks that MainActivity, built without a launch intent, starts MyMainActivity and finishes
 * itself at once.
 */
package com.garderio.photopuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garderio.photopuzzle.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher activity hands over to the home screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeAndFinishes() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The component of the next started intent names the home screen.
		assertEquals(MyMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
