/*
 * Checks that each of the rotate panel's nine buttons posts its own event. The buttons and the
 * expected event classes sit in two parallel arrays. The loop clicks the buttons in order and
 * compares each one with the event at the same index in host.events.
 */
package com.valrerex.musicvideomaker.photomodule.rotate;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import effectdetails.HideEffectDetailsEvent;
import rotateevent.RotateMoveBottomEvent;
import rotateevent.RotateMoveLeftEvent;
import rotateevent.RotateMoveRightEvent;
import rotateevent.RotateMoveTopEvent;
import rotateevent.RotateResetEvent;
import rotateevent.RotateRotateEvent;
import rotateevent.RotateZoomInEvent;
import rotateevent.RotateZoomOutEvent;

@RunWith(RobolectricTestRunner.class)
public class RotatePanelTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void eachButtonPostsItsEvent() {
        View root = host.open(RotateFragment.newInstance());
        // Confirm is last, so its HideEffectDetailsEvent is expected at index 8.
        int[] buttons = {R.id.move_left_view, R.id.move_right_view, R.id.move_top_view, R.id.move_bottom_view,
                R.id.zoom_in_view, R.id.zoom_out_view, R.id.rotate_view, R.id.reset_view, R.id.confirm_view};
        Class<?>[] events = {RotateMoveLeftEvent.class, RotateMoveRightEvent.class, RotateMoveTopEvent.class,
                RotateMoveBottomEvent.class, RotateZoomInEvent.class, RotateZoomOutEvent.class,
                RotateRotateEvent.class, RotateResetEvent.class, HideEffectDetailsEvent.class};
        // Indexing events by i works only if each click posts exactly one event and nothing else
        // is recorded in between. An extra or missing event would shift every later comparison.
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            assertEquals(events[i], host.events.get(i).getClass());
        }
    }
}
