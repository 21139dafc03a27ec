/*
 * Opens the border panel after setting a border width of 20, then drags both bars and checks
 * EditorState and the change events.
 */
package com.valrerex.musicvideomaker.photomodule.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import borderevents.BorderChangedEvent;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

@RunWith(RobolectricTestRunner.class)
public class BorderPanelTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void barsSetTheBorderAndTellTheCanvas() {
        EditorState.getInstance().setBorderWidth(20);
        View root = host.open(BorderFragment.newInstance());
        SeekBar border = root.findViewById(R.id.border_seek_bar);
        SeekBar corner = root.findViewById(R.id.corner_seek_bar);
        // The bar starts from EditorState's width, and setting it on open posts no change event.
        assertEquals(20, border.getProgress());
        assertEquals(0, host.count(BorderChangedEvent.class));

        // The far right end gives 100, the bar's top value.
        PanelHost.touch(border, border.getWidth() - 1, border.getHeight() / 2f, 0);
        assertEquals(100, EditorState.getInstance().getBorderWidth());
        PanelHost.touch(corner, corner.getWidth() / 2f, corner.getHeight() / 2f, 0);
        // The centre should give about 50; the tolerance of 5 allows for the thumb's padding.
        assertTrue(Math.abs(EditorState.getInstance().getBorderCorner() - 50) < 5);
        // At least 2, because a single touch may report progress more than once.
        assertTrue(host.count(BorderChangedEvent.class) >= 2);

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }
}
