package com.valrerex.musicvideomaker.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import bus.EventBusHelper;

/**
 * Choosing a language in Settings reaches the home screen, which switches locale and recreates.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        EventBusHelper.unregister(home.get());
        Locale.setDefault(Locale.US);
    }

    private SettingsActivity choose(String name) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LinearLayout languages = settings.findViewById(R.id.language_layout);
        for (int i = 0; i < languages.getChildCount(); i++) {
            TextView language = (TextView) languages.getChildAt(i);
            if (language.getText().toString().equals(name)) {
                language.performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
        return settings;
    }

    @Test
    public void languageChoiceRecreatesHomeInThatLanguage() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = home.get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(6, ((LinearLayout) settings.findViewById(R.id.language_layout)).getChildCount());
        assertEquals(first, home.get());

        settings = choose("Português (Brasil)");
        assertTrue(settings.isFinishing());
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        assertNotSame(first, home.get());
        assertEquals(new Locale("pt", "BR"), home.get().getResources().getConfiguration().getLocales().get(0));

        choose("العربية");
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.get().getResources().getConfiguration().getLayoutDirection());
    }
}
