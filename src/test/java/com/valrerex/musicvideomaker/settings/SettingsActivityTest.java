/*
 * Follows the app from LauncherActivity to home, then taps Settings and a language row with real
 * touch events. After each choice it reads home's texts and layout direction. A new start is
 * simulated by resetting the default Locale and the application's configuration to US English and
 * launching again, so the stored language has to be applied anew. Every home controller is
 * collected so tearDown can unregister it, leaving no home from this test subscribed.
 */
package com.valrerex.musicvideomaker.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.launcher.LauncherActivity;
import com.valrerex.musicvideomaker.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import bus.EventBusHelper;
import preferences.AppPreferences;

/**
 * Choosing a language in Settings: home is recreated in that language (right to left for Arabic),
 * and a new start of the app keeps it. MainActivity ends the process when destroyed, so the homes
 * are never destroyed; they only leave the event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SettingsActivityTest {

    /**
     * Every home launched in this test, in launch order.
     */
    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> home : homes) {
            EventBusHelper.unregister(home.get());
        }
    }

    /** Starts the app at its launcher and follows it to home. */
    private ActivityController<MainActivity> launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher's forwarding intent is used to build home, since Robolectric starts nothing
        // by itself.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs home's posted startup work before the test reads it.
        shadowOf(getMainLooper()).idle();
        homes.add(home);
        return home;
    }

    /** A finger down and up on the middle of the view. */
    private static void tap(View view) {
        int[] location = new int[2];
        // Window coordinates, so the events reach the view through the root's hit testing.
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The down and the up are 50 ms apart, a short tap rather than a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click from the up event, so idling delivers it.
        shadowOf(getMainLooper()).idle();
    }

    /** Home's Settings button, then the language's row. */
    private void choose(ActivityController<MainActivity> home, String name) {
        tap(home.get().findViewById(R.id.settings_view));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Settings is built from the recorded intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        LinearLayout languages = settings.findViewById(R.id.language_layout);
        // Exactly three language rows.
        assertEquals(3, languages.getChildCount());
        for (int i = 0; i < languages.getChildCount(); i++) {
            // Matches a row by its shown label, and only the matching row is tapped.
            if (((TextView) languages.getChildAt(i)).getText().toString().equals(name)) {
                tap(languages.getChildAt(i));
            }
        }
        // Choosing a language closes Settings.
        assertTrue(settings.isFinishing());
    }

    private static String text(ActivityController<MainActivity> home, int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private static int direction(ActivityController<MainActivity> home) {
        // Read from the decor view, which follows the locale that has been applied.
        return home.get().getWindow().getDecorView().getLayoutDirection();
    }

    @Test
    public void chosenLanguageTranslatesHomeAndStaysAfterANewStart() {
        // Granted before launch, so home starts with media access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<MainActivity> home = launch();
        assertEquals("Music Video", text(home, R.id.music_video_layout));

        choose(home, "Português (Brasil)");
        assertEquals("Vídeo musical", text(home, R.id.music_video_layout));
        assertEquals("Colagem de fotos", text(home, R.id.photo_collage_layout));
        assertEquals("Biblioteca de materiais", text(home, R.id.material_library_layout));
        // The choice is stored as a language_REGION code.
        assertEquals("pt_BR", AppPreferences.getInstance().getLanguage());

        // A new process starts in the device's English; the stored choice is applied again
        Locale.setDefault(Locale.US);
        // Both the default Locale and the application's resources go back to English. Leaving
        // either one set would let Portuguese carry over and hide whether the stored choice is
        // applied again.
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.US);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        home = launch();
        assertEquals("Vídeo musical", text(home, R.id.music_video_layout));
        assertEquals("Meu estúdio", text(home, R.id.my_studio_layout));
        // Portuguese stays left to right.
        assertEquals(View.LAYOUT_DIRECTION_LTR, direction(home));

        // Arabic is picked by its label in its own script.
        choose(home, "العربية");
        assertEquals("فيديو موسيقي", text(home, R.id.music_video_layout));
        // Arabic turns home right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(home));
    }
}
