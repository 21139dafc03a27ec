/*
 * Robolectric test of the photo-duration panel. Four photos are put into EditorState and
 * TimeFragment is opened in a PanelHost. A tap on its IndicatorSeekBar is then checked to change
 * the shared per-photo duration and both labels, and confirm is checked to post exactly one hide
 * event.
 */
package com.valrerex.musicvideomaker.photomodule.time;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

@RunWith(RobolectricTestRunner.class)
public class TimeFragmentTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void theSeekBarSetsEachPhotosTime() {
        // Four photos, so the end label is four times the per-photo duration.
        for (int i = 0; i < 4; i++) {
            EditorState.getInstance().getPhotos().add(new Photo("/photo" + i + ".jpg"));
        }
        View root = host.open(TimeFragment.newInstance());
        TextView start = root.findViewById(R.id.start_time_view);
        TextView end = root.findViewById(R.id.end_time_view);
        IndicatorSeekBar seekBar = root.findViewById(R.id.time_seek_bar);
        // The default is 3.0s per photo; the end label shows the total, 4 × 3 s = 00:12.
        assertEquals("3.0s", start.getText().toString());
        assertEquals("00:12", end.getText().toString());
        assertEquals(22, seekBar.getProgress());

        // A tap at the right end of the bar.
        PanelHost.touch(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 2f, 0);
        assertEquals(10000, EditorState.getInstance().getPhotoDuration());
        assertEquals("10.0s", start.getText().toString());
        assertEquals("00:40", end.getText().toString());

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }
}
