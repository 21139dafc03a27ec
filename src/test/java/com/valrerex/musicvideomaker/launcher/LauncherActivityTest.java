/*
 * Builds LauncherActivity twice in one test and checks that it counts the launch, starts
 * MainActivity as a new task and finishes itself.
 */
package com.valrerex.musicvideomaker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrerex.musicvideomaker.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import preferences.AppPreferences;

/**
 * The start screen counts each launch, opens home and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void launchIsCountedAndHomeOpens() {
        // Two launches in one test show the count going up by one each time: it reads 1 after the
        // first launch on fresh preferences, then 2.
        for (int launch = 1; launch <= 2; launch++) {
            LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            assertEquals(launch, AppPreferences.getInstance().getRatingLaunchCount());
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // The flag is tested as a bit, so other flags on the intent don't matter.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(activity.isFinishing());
        }
    }
}
