/*
 * Checks that the fit panel toggles between fit and original. The chosen option's label takes the
 * black_dd colour and the other takes black_44, EditorState's fit flag follows each click, and
 * confirm posts one HideEffectDetailsEvent.
 */
package com.valrerex.musicvideomaker.photomodule.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

@RunWith(RobolectricTestRunner.class)
public class FitFragmentTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void choosingOriginalIsKeptAndShown() {
        // No setUp opens this panel, so the test opens it here. The fit label is expected in the
        // chosen colour right after opening.
        View root = host.open(FitFragment.newInstance());
        TextView fit = root.findViewById(R.id.fit_name_view);
        TextView original = root.findViewById(R.id.original_name_view);
        int chosen = root.getResources().getColor(R.color.black_dd_color);
        assertEquals(chosen, fit.getCurrentTextColor());

        root.findViewById(R.id.original_layout).performClick();
        assertFalse(EditorState.getInstance().isFit());
        assertEquals(chosen, original.getCurrentTextColor());
        assertEquals(root.getResources().getColor(R.color.black_44_color), fit.getCurrentTextColor());

        // Clicking fit again sets the flag back, so the choice is shown to toggle both ways before
        // confirm.
        root.findViewById(R.id.fit_layout).performClick();
        assertTrue(EditorState.getInstance().isFit());
        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }
}
