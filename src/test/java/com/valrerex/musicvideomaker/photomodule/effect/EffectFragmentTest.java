/*
 * Checks the tool strip chosen by PickerSettings' mode: 4 is the music-video strip, while 1, 2 and
 * 3 are photo editors with their own tools. Labels are read in child order, and clicking a child
 * is expected to post that tool's event. close resets the mode to 0 and destroys the activity, so
 * each openStrip call starts a fresh panel.
 */
package com.valrerex.musicvideomaker.photomodule.effect;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import filter.FilterEvent;
import layout.LayoutEvent;
import music.MusicEvent;
import picker.PickerSettings;
import templateevent.TemplatesEvent;
import time.TimeEvent;

@RunWith(RobolectricTestRunner.class)
public class EffectFragmentTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    private ViewGroup openStrip(int mode) {
        // The mode is set before the panel opens.
        PickerSettings.getInstance().setMode(mode);
        return host.open(EffectFragment.newInstance()).findViewById(R.id.effect_list_layout);
    }

    private static String labels(ViewGroup strip) {
        // Every child must be a TextView; labels are joined with spaces, and the trailing space is
        // trimmed.
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            labels.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        return labels.toString().trim();
    }

    @Test
    public void musicVideoStripPostsTheToolEvents() {
        ViewGroup strip = openStrip(4);
        assertEquals("Add Music Filter Text Sticker Frame Fit Background Transition Time", labels(strip));

        // By the labels, children 1, 2 and 9 are Music, Filter and Time.
        strip.getChildAt(1).performClick();
        strip.getChildAt(2).performClick();
        strip.getChildAt(9).performClick();
        // Exactly 3 events: opening the strip posts none of its own.
        assertEquals(3, host.events.size());
        assertEquals(MusicEvent.class, host.events.get(0).getClass());
        assertEquals(FilterEvent.class, host.events.get(1).getClass());
        assertEquals(TimeEvent.class, host.events.get(2).getClass());
    }

    @Test
    public void eachPhotoEditorHasItsOwnTools() {
        ViewGroup strip = openStrip(1);
        assertEquals("Add Layout Border Background Filter Frame Sticker Text Doodle", labels(strip));
        // In mode 1 child 1 is Layout.
        strip.getChildAt(1).performClick();
        assertEquals(1, host.count(LayoutEvent.class));
        // The events list is not cleared between opens, so later checks count by type instead of
        // by index.
        host.close();

        assertEquals("Add Ratio Border Background Filter Frame Sticker Text Doodle", labels(openStrip(2)));
        host.close();

        strip = openStrip(3);
        assertEquals("Template Filter Sticker Text", labels(strip));
        // In mode 3 child 0 is Template.
        strip.getChildAt(0).performClick();
        assertEquals(1, host.count(TemplatesEvent.class));
    }
}
