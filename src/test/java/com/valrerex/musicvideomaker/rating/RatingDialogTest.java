/*
 * Shows each rating dialog over a bare Activity and checks what its buttons leave behind: the
 * rated and rating-unlocked flags in AppPreferences, the store-page intent, and the unlock
 * callback.
 */
package com.valrerex.musicvideomaker.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sunfire.collagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import preferences.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity is enough to host the dialog's window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void okMarksRatedAndOpensTheStorePage() {
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.ok_view).performClick();

        assertTrue(AppPreferences.getInstance().isRated());
        assertFalse(dialog.isShowing());
        // The store intent is recorded on the application, not on the activity.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The link uses the market scheme with this app's package id.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void cancelOnlyCloses() {
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.cancel_view).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.getInstance().isRated());
        // Cancel leaves the flag false and starts nothing.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unlockOkSetsTheFlagAndCallsTheListenerBack() {
        final boolean[] unlocked = new boolean[1];
        RatingToUnlockDialog dialog = new RatingToUnlockDialog(activity)
                .setOnUnlockListener(() -> unlocked[0] = true);
        dialog.show();
        dialog.findViewById(R.id.ok_view).performClick();

        assertTrue(AppPreferences.getInstance().isRatingUnlocked());
        // The listener is not called during the click itself. It runs from a delayed main-looper
        // post that lands within 500 ms.
        assertFalse(unlocked[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(unlocked[0]);
    }
}
