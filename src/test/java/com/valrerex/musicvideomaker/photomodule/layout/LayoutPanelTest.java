/*
 * Tests the layout panel, which lists layouts for the number of photos in EditorState: 41 for one
 * photo and none for two. The open helper adds that many placeholder photos before opening
 * LayoutFragment, and a RefreshLayoutListEvent rebuilds the list after the photos change. The
 * panel also holds a ratio sub-panel. Picks there update EditorState and the ratio label, and post
 * a ChangeRatioEvent.
 */
package com.valrerex.musicvideomaker.photomodule.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import layoutevent.LayoutChangedEvent;
import layoutevent.RefreshLayoutListEvent;
import ratioevent.ChangeRatioEvent;
import ratioevent.ChangeRatioTo11Event;

@RunWith(RobolectricTestRunner.class)
public class LayoutPanelTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    private View open(int photos) {
        for (int i = 0; i < photos; i++) {
            // Paths such as /p0.jpg and /p1.jpg only need to be separate entries; no file is
            // created.
            EditorState.getInstance().getPhotos().add(new Photo("/p" + i + ".jpg"));
        }
        return host.open(LayoutFragment.newInstance());
    }

    @Test
    public void listsTheOnePhotoLayoutsAndKeepsThePick() {
        RecyclerView list = open(1).findViewById(R.id.layout_list_view);
        assertEquals(41, list.getAdapter().getItemCount());

        PanelHost.item(list, 3).performClick();
        // Both the selected position and the layout id are 3, so in the one-photo list the ids
        // match the list order at this position.
        assertEquals(3, EditorState.getInstance().getLayoutSelectedPosition());
        assertEquals(3, EditorState.getInstance().getSelectedLayout().getId());
        assertEquals(1, host.count(LayoutChangedEvent.class));

        // the same layout again changes nothing
        PanelHost.item(list, 3).performClick();
        assertEquals(1, host.count(LayoutChangedEvent.class));
    }

    @Test
    public void lockedLayoutAsksToRateInsteadOfSelecting() {
        RecyclerView list = open(1).findViewById(R.id.layout_list_view);
        // Position 35 shows a lock icon. Clicking it must show the rating dialog and leave the
        // selected layout null.
        View item = PanelHost.item(list, 35);
        assertEquals(View.VISIBLE, item.findViewById(R.id.lock_view).getVisibility());
        item.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);
        assertNull(EditorState.getInstance().getSelectedLayout());
    }

    @Test
    public void noLayoutsForSeveralPhotos() {
        RecyclerView list = open(2).findViewById(R.id.layout_list_view);
        assertEquals(0, list.getAdapter().getItemCount());
        // down to one photo, a refresh lists the one-photo layouts
        EditorState.getInstance().getPhotos().remove(1);
        // The count is checked straight after post, with no idling, so the list must be rebuilt
        // while the post call runs.
        new RefreshLayoutListEvent().post();
        assertEquals(41, list.getAdapter().getItemCount());
    }

    @Test
    public void ratioEntranceShowsTheRatiosAndAPickResizesTheCanvas() {
        View root = open(1);
        TextView ratioName = root.findViewById(R.id.ratio_name_view);
        // A new canvas starts at 1:1.
        assertEquals("1:1", ratioName.getText().toString());

        root.findViewById(R.id.ratio_entrance_layout).performClick();
        // Idling runs the main looper's pending work before the visibility is checked.
        PanelHost.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ratio_layout).getVisibility());
        RecyclerView ratios = root.findViewById(R.id.ratio_list_view);
        assertEquals(9, ratios.getAdapter().getItemCount());

        // In the list of nine ratios, position 4 is 4:3, and the label changes at once.
        PanelHost.item(ratios, 4).performClick();
        assertEquals(4, EditorState.getInstance().getRatioSelectedPosition());
        assertEquals(1, host.count(ChangeRatioEvent.class));
        assertEquals("4:3", ratioName.getText().toString());

        root.findViewById(R.id.ratio_confirm_view).performClick();
        PanelHost.idle();
        // Confirm in the sub-panel hides it as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ratio_layout).getVisibility());

        // ChangeRatioTo11Event sets the ratio back to position 0 and the label to 1:1, whatever
        // was picked before.
        new ChangeRatioTo11Event().post();
        assertEquals(0, EditorState.getInstance().getRatioSelectedPosition());
        assertEquals("1:1", ratioName.getText().toString());

        root.findViewById(R.id.layout_confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }
}
