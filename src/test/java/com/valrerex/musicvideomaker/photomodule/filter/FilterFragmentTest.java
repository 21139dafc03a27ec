/*
 * Robolectric tests of the filter panel. Each test opens a new FilterFragment through a PanelHost,
 * checks the tiles in its filter list, and reads the events the host records after clicks. Native
 * graphics mode is on, so tile bitmaps hold real pixels that can be sampled and compared.
 */
package com.valrerex.musicvideomaker.photomodule.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import Q5.SelectFilterEvent;
import effectdetails.HideEffectDetailsEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFragmentTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own host and
     * its own list of recorded events.
     */
    private final PanelHost host = new PanelHost();
    private RecyclerView list;

    @Before
    public void setUp() {
        // The list is looked up once after opening, and the tests then fetch item views by adapter
        // position.
        list = host.open(FilterFragment.newInstance()).findViewById(R.id.filter_list_view);
    }

    @After
    public void tearDown() {
        // Matches the open in setUp, so every test starts from a panel it opened itself.
        host.close();
    }

    /**
     * Returns the preview bitmap of the tile at a position. It waits until the icon holds a
     * BitmapDrawable, because the preview can arrive after the item is bound, and the cast on the
     * next line depends on that wait.
     */
    private static Bitmap tile(RecyclerView list, int position) throws InterruptedException {
        ImageView icon = PanelHost.item(list, position).findViewById(R.id.icon_view);
        PanelHost.waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    @Test
    public void pickingAFilterPostsItAndConfirmCloses() {
        // Eight entries are expected, and position 1 is named Mono. Position 0 serves as the
        // unfiltered original in eachTilePreviewsItsFilter.
        assertEquals(8, list.getAdapter().getItemCount());
        TextView name = PanelHost.item(list, 1).findViewById(R.id.name_view);
        assertEquals("Mono", name.getText().toString());

        PanelHost.item(list, 1).performClick();
        assertEquals(1, host.count(SelectFilterEvent.class));
        // The posted filter carries id 1, the same as the clicked position.
        assertEquals(1, ((SelectFilterEvent) host.events.get(0)).getFilter().getId());

        list.getRootView().findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }

    @Test
    public void aProFilterAsksToRateFirst() {
        // Position 7 is the last of the eight and is locked. The click must open the rating dialog
        // and post no SelectFilterEvent.
        PanelHost.item(list, 7).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);
        assertEquals(0, host.count(SelectFilterEvent.class));
    }

    @Test
    public void eachTilePreviewsItsFilter() throws InterruptedException {
        Bitmap original = tile(list, 0);
        Bitmap mono = tile(list, 1);
        // Both pixels are taken at the same spot, half the width across and a quarter of the
        // height down, so the unfiltered and Mono previews are compared point for point.
        int color = original.getPixel(original.getWidth() / 2, original.getHeight() / 4);
        int grey = mono.getPixel(mono.getWidth() / 2, mono.getHeight() / 4);
        assertNotEquals(color, grey);
        // A grey pixel has equal channels. Red and blue may differ by at most 1 to allow for
        // rounding.
        assertEquals(android.graphics.Color.red(grey), android.graphics.Color.blue(grey), 1);
    }
}
