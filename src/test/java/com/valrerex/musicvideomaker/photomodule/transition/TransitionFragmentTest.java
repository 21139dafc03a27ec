/*
 * Robolectric test of the transition panel. TransitionFragment lists six transitions; a click
 * stores the index in EditorState, posts a TransitionSelectEvent and moves the selected mark to
 * that row. A locked row instead opens RatingToUnlockDialog and leaves the stored index unchanged.
 */
package com.valrerex.musicvideomaker.photomodule.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import transitionevent.TransitionSelectEvent;

@RunWith(RobolectricTestRunner.class)
public class TransitionFragmentTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void choosingATransitionKeepsItsIndex() {
        View root = host.open(TransitionFragment.newInstance());
        RecyclerView list = root.findViewById(R.id.transition_list_view);
        assertEquals(6, list.getAdapter().getItemCount());
        // Index 0 is already marked before any click.
        assertEquals(View.VISIBLE, PanelHost.item(list, 0).findViewById(R.id.selected_view).getVisibility());

        PanelHost.item(list, 1).performClick();
        assertEquals(1, EditorState.getInstance().getTransitionIndex());
        assertEquals(1, host.count(TransitionSelectEvent.class));
        assertEquals(View.VISIBLE, PanelHost.item(list, 1).findViewById(R.id.selected_view).getVisibility());

        // Zoom is locked: it asks to rate and changes nothing.
        PanelHost.item(list, 4).performClick();
        // The latest dialog is the rating prompt, and the stored index is still 1 from the
        // previous pick.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);
        assertEquals(1, EditorState.getInstance().getTransitionIndex());

        // Confirm posts exactly one hide event.
        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }
}
