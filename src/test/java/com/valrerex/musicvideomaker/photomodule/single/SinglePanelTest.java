/*
 * Robolectric test of the single-photo tool panel. It opens SingleFragment in a PanelHost, reads
 * tool names from the list rows and counts the events the host records when a row is clicked. The
 * same list is then rebuilt by posting a TemplateItemClickedEvent and then a
 * FreestyleItemClickedEvent. One test therefore checks that each editing context gets its own tool
 * set, and that the same position maps to a different event in each.
 */
package com.valrerex.musicvideomaker.photomodule.single;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adjust.AdjustEvent;
import directionevents.HorizontalEvent;
import freestyleevents.FreestyleItemClickedEvent;
import photoedit.DeleteEvent;
import picker.PickerSettings;
import templateevent.TemplateItemClickedEvent;

@RunWith(RobolectricTestRunner.class)
public class SinglePanelTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    private String name(RecyclerView list, int position) {
        // Label of the row at a position, which is the tool name shown to the user.
        return ((TextView) PanelHost.item(list, position).findViewById(R.id.name_view)).getText().toString();
    }

    @Test
    public void showsTheToolsOfTheEditorAndATapPostsTheToolsEvent() {
        // Mode 1 is set before opening because the list is built from it: in this mode the panel
        // shows six tools, with Replace first and Delete last.
        PickerSettings.getInstance().setMode(1);
        RecyclerView list = host.open(SingleFragment.newInstance()).findViewById(R.id.single_list_view);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Replace", name(list, 0));
        assertEquals("Delete", name(list, 5));
        PanelHost.item(list, 2).performClick();
        assertEquals(1, host.count(AdjustEvent.class));
        PanelHost.item(list, 5).performClick();
        assertEquals(1, host.count(DeleteEvent.class));

        // Idling lets the posted event reach the panel; after it the list grows to seven tools,
        // with Flip appended at index 6.
        new TemplateItemClickedEvent().post();
        PanelHost.idle();
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Flip", name(list, 6));

        new FreestyleItemClickedEvent().post();
        PanelHost.idle();
        assertEquals(5, list.getAdapter().getItemCount());
        // The freestyle set has only five tools, so index 3 now posts a HorizontalEvent instead of
        // an adjust or delete event.
        View mirror = PanelHost.item(list, 3);
        mirror.performClick();
        assertEquals(1, host.count(HorizontalEvent.class));
    }
}
