/*
 * Robolectric tests of the frame panel, run with a MaterialServerRule so that store frames can be
 * downloaded. The tests open FrameFragment through a PanelHost, click strip items, and read the
 * SelectFrameEvents the host records; applied() returns the frame of the latest one.
 * freeStoreFrame saves a store frame in AppPreferences before the panel opens, which adds one item
 * to the strip. StoreSelectionManager carries a frame chosen in the store back to the panel, and
 * teardown clears it so it cannot reach the next test.
 */
package com.valrerex.musicvideomaker.photomodule.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.frame.adapter.FrameListAdapter;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import download.MaterialServerRule;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import files.FileUtils;
import frameapply.SelectFrameEvent;
import preferences.AppPreferences;
import selection.StoreSelectionManager;

@RunWith(RobolectricTestRunner.class)
public class FrameFragmentTest {

    /**
     * Active in every test. The tests that download a store frame rely on it.
     */
    @Rule public MaterialServerRule server = new MaterialServerRule();

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
        // The selection lives in a singleton that outlives the test, so it is cleared here.
        StoreSelectionManager.getInstance().clearSelection();
    }

    private RecyclerView open() {
        return host.open(FrameFragment.newInstance()).findViewById(R.id.frame_list_view);
    }

    private Frame applied() {
        // Scans every recorded event and keeps the last SelectFrameEvent, so after several picks
        // the most recent one is returned. If none was recorded, selected stays null and the
        // getFrame call throws NullPointerException.
        SelectFrameEvent selected = null;
        for (Object event : host.events) {
            selected = event instanceof SelectFrameEvent ? (SelectFrameEvent) event : selected;
        }
        return selected.getFrame();
    }

    /** A store frame usable for an hour, as the store saves it. */
    private static StoreFrame freeStoreFrame() {
        // Built from JSON in the stored form, with id 101. Its free expiry is set one hour past
        // now (3600000 ms), and a one-item list is saved as JSON in AppPreferences. After that,
        // the opened strip shows 19 items instead of 18.
        StoreFrame storeFrame = new Gson().fromJson("{\"id\":101,\"name\":\"Store\",\"downloadUrl\":"
                + "\"https://stickers.example/store/frames/101/frame.png\"}", StoreFrame.class);
        storeFrame.setFreeExpireTime(System.currentTimeMillis() + 3600000);
        AppPreferences.getInstance().setFreeStoreFrames(new Gson().toJson(Collections.singletonList(storeFrame)));
        return storeFrame;
    }

    @Test
    public void listsTheFramesAndAppliesAPick() {
        RecyclerView list = open();
        // With no saved store frames there are eighteen items. Position 1 is the first asset
        // frame, position 9 is a locked one, and position 17, the last, opens the store.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Frame1", ((TextView) PanelHost.item(list, 1).findViewById(R.id.name_view)).getText().toString());

        PanelHost.item(list, 1).performClick();
        // A built-in frame's path points into the app assets.
        assertEquals("file:///android_asset/Frames/Frame1/frame.png", applied().getFramePath());
        assertEquals(1, EditorState.getInstance().getFrameSelectedPosition());
        assertEquals(View.VISIBLE, PanelHost.item(list, 1).findViewById(R.id.selected_view).getVisibility());

        PanelHost.item(list, 9).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);

        // Clicking the last item starts StoreFrameActivity instead of applying a frame.
        PanelHost.item(list, 17).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreFrameActivity.class.getName(), store.getComponent().getClassName());

        list.getRootView().findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }

    @Test
    public void aStoreFrameIsDownloadedWhenPicked() throws InterruptedException {
        freeStoreFrame();
        RecyclerView list = open();
        assertEquals(19, list.getAdapter().getItemCount());

        PanelHost.item(list, 17).performClick();
        // The item's state is read right after the click, before the download finishes. The
        // SelectFrameEvent only arrives later, which is why the test waits for it.
        assertEquals(3, ((FrameListAdapter) list.getAdapter()).getItem(17).getState());
        PanelHost.waitUntil(() -> host.count(SelectFrameEvent.class) == 1);

        assertEquals(101, applied().getId());
        // The applied path is a non-empty local file, which shows the frame was actually
        // downloaded.
        assertTrue(new File(applied().getFramePath()).length() > 0);
        // The downloaded frame keeps position 17, where it appeared in the strip.
        assertEquals(17, EditorState.getInstance().getFrameSelectedPosition());
    }

    @Test
    public void theStoreFrameChosenInTheStoreIsApplied() throws Exception {
        StoreFrame storeFrame = freeStoreFrame();
        // An empty file is created at the frame's local path before the panel opens. Unlike the
        // download tests, this test checks only the id, not the file length.
        new FileOutputStream(FileUtils.getFrameFilePath(101, "frame.png")).close();
        StoreSelectionManager.getInstance().selectFrame(storeFrame);

        // Opening the panel alone applies the frame chosen in the store and empties the selection
        // afterwards.
        open();
        assertEquals(101, applied().getId());
        assertNull(StoreSelectionManager.getInstance().getSelectedFrame());
    }

    @Test
    public void aFreeFrameDownloadedAndUsedInTheStoreIsApplied() throws Exception {
        AppPreferences.getInstance().setRatingUnlocked(true);
        RecyclerView list = open();
        View add = PanelHost.item(list, 17);
        // A real touch at the item's centre, followed by idling the looper, lets the click run and
        // start the store activity whose intent is read next.
        PanelHost.touch(add, add.getWidth() / 2f, add.getHeight() / 2f, 0);
        PanelHost.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store activity is built from the exact intent the panel started, so it receives
        // whatever extras that intent carries.
        StoreFrameActivity store = Robolectric.buildActivity(StoreFrameActivity.class, intent).setup().get();
        PanelHost.idle();
        // Frame 101, free for everyone in the catalogue: its download joins the strip, Use applies it
        View use = PanelHost.item(store.findViewById(R.id.store_frame_list_view), 0).findViewById(R.id.free_use_layout);
        PanelHost.touch(use, use.getWidth() / 2f, use.getHeight() / 2f, 0);
        // The first touch on Use only downloads. The strip grows to 19 items and no frame is
        // applied yet.
        PanelHost.waitUntil(() -> list.getAdapter().getItemCount() == 19);
        assertEquals(0, host.count(SelectFrameEvent.class));
        // The second touch on Use applies the frame. The store finishes, and exactly one
        // SelectFrameEvent with id 101 is recorded.
        PanelHost.touch(use, use.getWidth() / 2f, use.getHeight() / 2f, 0);
        PanelHost.idle();
        assertTrue(store.isFinishing());
        assertEquals(1, host.count(SelectFrameEvent.class));
        assertEquals(101, applied().getId());
        assertTrue(new File(applied().getFramePath()).length() > 0);
    }
}
