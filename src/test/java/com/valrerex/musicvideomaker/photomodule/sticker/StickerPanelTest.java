/*
 * Robolectric tests of the sticker panel. StickerFragment is opened in a PanelHost, pages of its
 * ViewPager are shown one at a time and their RecyclerViews are clicked, while the host records
 * posted events. There is always one more tab than page, because the trailing store tab has no
 * page and opens StoreStickerActivity instead. Other tests seed shared singletons (PickerSettings,
 * EditorState, AppPreferences, StoreSelectionManager) before or after opening. They then post
 * events such as DownloadStoreStickerSuccessEvent or DeleteStickerEvent to drive the panel, and a
 * MaterialServerRule wraps every test.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import download.MaterialServerRule;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import event.StartUseStoreStickerEvent;
import files.FileUtils;
import log.DownloadStoreStickerSuccessEvent;
import picker.PickerSettings;
import preferences.AppPreferences;
import resource.StickerDirResolver;
import selection.StoreSelectionManager;
import stickerevents.DeleteStickerEvent;
import stickerevent.SelectStickerEvent;
import stickerpager.StickerPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    /**
     * JUnit applies this rule around every test in the class; the lock-download and store tests
     * rely on it being in place.
     */
    @Rule public MaterialServerRule server = new MaterialServerRule();

    private final PanelHost host = new PanelHost();
    /**
     * Set by openPanel, so each test must call that before using root or pager.
     */
    private View root;
    private ViewPager pager;

    @After
    public void tearDown() {
        host.close();
    }

    private void openPanel() {
        root = host.open(StickerFragment.newInstance());
        pager = root.findViewById(R.id.sticker_view_pager);
    }

    private RecyclerView showPage(int position, int listId) {
        // Jumps straight to the page without smooth scrolling and idles so the adapter's page
        // fragment creates its view, then finds the list by id in that view. requireView throws if
        // the page view was never created, which is why the idle step comes first.
        pager.setCurrentItem(position, false);
        PanelHost.idle();
        return ((StickerPagerAdapter) pager.getAdapter()).getItem(position).requireView().findViewById(listId);
    }

    private String postedStickerPath() {
        // Returns the path of the first SelectStickerEvent recorded, or null if none was posted.
        // Later selections are ignored, so each check concerns the first sticker tapped.
        for (Object event : host.events) {
            if (event instanceof SelectStickerEvent) {
                return ((SelectStickerEvent) event).getPath();
            }
        }
        return null;
    }

    @Test
    public void listsTheCategoriesAndPostsATappedSticker() {
        openPanel();
        // emoji, bundled 1-3, free 4-6, then the store tab added after 500 ms
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.sticker_tab_layout)).getChildAt(0);
        // Eight tab views against seven pages: the store tab sits after the seven page tabs and
        // has no page of its own.
        assertEquals(8, tabs.getChildCount());
        assertEquals(7, pager.getAdapter().getCount());

        RecyclerView list = showPage(1, R.id.sticker_list_view);
        // Page 1 is the first bundled category, and it holds four stickers.
        assertEquals(4, list.getAdapter().getItemCount());
        PanelHost.item(list, 0).performClick();
        assertEquals("file:///android_asset/Stickers/Sticker1/1.png", postedStickerPath());

        // Confirm only posts the hide event. Clicking the eighth tab (index 7) starts the store
        // activity, which is checked through the shadow's record of started intents.
        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
        tabs.getChildAt(7).performClick();
        assertEquals(StoreStickerActivity.class.getName(),
                shadowOf((Activity) root.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emojiPageGroupsEmojisAndPostsOnlyEmojis() {
        openPanel();
        RecyclerView list = showPage(0, R.id.emoji_list_view);
        // 8 category rows with 3 emojis each
        assertEquals(32, list.getAdapter().getItemCount());
        // The count of 32 is those 8 category rows plus their 24 emojis. Position 0 is a category
        // row, so clicking it posts nothing; position 1 is the first emoji of the People group.
        PanelHost.item(list, 0).performClick();
        assertNull(postedStickerPath());
        PanelHost.item(list, 1).performClick();
        assertEquals("file:///android_asset/Stickers/Emoji/People/1.png", postedStickerPath());
    }

    @Test
    public void freeCategoryDownloadsOnTapOfItsLock() throws Exception {
        openPanel();
        RecyclerView list = showPage(4, R.id.sticker_list_view);
        // The lock view is not inside the list but in the page layout around it, so it is looked
        // up from the list's parent.
        View lock = ((View) list.getParent()).findViewById(R.id.lock_view);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        // The download completes asynchronously, so the test polls until the list fills. It then
        // checks for four stickers, a hidden lock and the first file written under the resolved
        // Sticker4 directory.
        PanelHost.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, lock.getVisibility());
        assertTrue(new File(StickerDirResolver.resolve("Sticker4"), "1.png").exists());
    }

    @Test
    public void timePageSelectsAStickerAndDragsItsRange() {
        // Mode 4 puts the time page first, with one row per entry in the editor's sticker times.
        // The entry is added before opening so that its row exists when the page is built.
        PickerSettings.getInstance().setMode(4);
        StickerTime time = new StickerTime();
        time.setId("s1");
        time.setStart(10);
        time.setEnd(60);
        EditorState.getInstance().getStickerTimes().add(time);
        openPanel();
        View row = PanelHost.item(showPage(0, R.id.sticker_time_list_view), 0);
        row.performClick();
        // Clicking the row makes s1 the selected sticker and posts exactly one StickerEvent.
        assertEquals("s1", EditorState.getInstance().getSelectedSticker().getId());
        assertEquals(1, host.count(event.StickerEvent.class));

        // drags the end thumb from the right end to the middle
        View bar = row.findViewById(R.id.range_seek_bar);
        // Touches go at mid-height so they land on the bar. The down at the last pixel grabs the
        // end thumb, and the up at half width drops it there.
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // The start stays at exactly 10 while the end moves from 60 to about 50, hence the looser
        // tolerance of 1 on the dragged value.
        assertEquals(10f, time.getStart(), 0.01f);
        assertEquals(50f, time.getEnd(), 1f);

        // the canvas deleted the sticker
        EditorState.getInstance().getStickerTimes().clear();
        // The list is cleared before the event so that, when the page reacts, it has no rows left
        // and shows its empty layout.
        new DeleteStickerEvent().post();
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void storePacksJoinTheTabsAndTheStoresPackIsShown() throws Exception {
        openPanel();
        // the store's packs: the first out of time, the second just downloaded
        long end = System.currentTimeMillis() + 3600000;
        // JSON template for one pack; String.format fills in the id and the expiry.
        String pack = "{\"id\":%d,\"spanCount\":3,\"coverUrl\":\"https://stickers.example/c.png\",\"expireTime\":%d}";
        AppPreferences.getInstance().setFreeStickersJson("[" + String.format(pack, 201, 1) + ","
                + String.format(pack, 202, end) + "," + String.format(pack, 203, end) + "]");
        // Only packs 202 and 203 get a directory, each holding one image, which matches the single
        // item the new page lists.
        for (int id = 202; id <= 203; id++) {
            new File(FileUtils.getStickerDirectory(id)).mkdirs();
            new File(FileUtils.getStickerDirectory(id), "1.png").createNewFile();
        }
        // With 202 selected, the download-success event adds two pages after the seven fixed ones,
        // 9 in all. It also moves the pager to index 7, the page of pack 202.
        StoreSelectionManager.getInstance().setSelectedSticker(new Gson().fromJson("{\"id\":202}", StoreSticker.class));
        new DownloadStoreStickerSuccessEvent().post();
        PanelHost.idle();
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(7, pager.getCurrentItem());
        assertEquals(1, showPage(7, R.id.sticker_list_view).getAdapter().getItemCount());

        StoreSelectionManager.getInstance().setSelectedSticker(new Gson().fromJson("{\"id\":203}", StoreSticker.class));
        // Selecting 203 and posting the use event moves the pager to its page at index 8. The tab
        // strip now has 10 children: the 9 page tabs plus the store tab.
        new StartUseStoreStickerEvent().post();
        PanelHost.idle();
        assertEquals(8, pager.getCurrentItem());
        assertEquals(10, ((ViewGroup) ((ViewGroup) root.findViewById(R.id.sticker_tab_layout)).getChildAt(0)).getChildCount());
    }

    @Test
    public void aFreePackDownloadedAndUsedInTheStoreIsShownBesideOneStoreTab() throws Exception {
        AppPreferences.getInstance().setRatingUnlocked(true);
        openPanel();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.sticker_tab_layout)).getChildAt(0);
        View storeTab = tabs.getChildAt(7);
        // A real touch at the tab's centre, rather than performClick, goes through the tab view's
        // touch handling, which must also start the store.
        PanelHost.touch(storeTab, storeTab.getWidth() / 2f, storeTab.getHeight() / 2f, 0);
        Intent intent = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        // The started intent is replayed into a store activity built by Robolectric, so the store
        // and the panel run side by side in one test.
        StoreStickerActivity store = Robolectric.buildActivity(StoreStickerActivity.class, intent).setup().get();
        PanelHost.idle();
        // Pack 1, free for everyone in the catalogue: download, then Use at once
        View use = PanelHost.item(store.findViewById(R.id.store_sticker_list_view), 0).findViewById(R.id.free_use_layout);
        PanelHost.touch(use, use.getWidth() / 2f, use.getHeight() / 2f, 0);
        // Waits until the download has added the pack as the eighth page before the second tap.
        PanelHost.waitUntil(() -> pager.getAdapter().getCount() == 8);
        PanelHost.touch(use, use.getWidth() / 2f, use.getHeight() / 2f, 0);
        PanelHost.idle();
        // Use finishes the store, and the panel is left on the new pack's page at index 7.
        assertTrue(store.isFinishing());
        assertEquals(7, pager.getCurrentItem());
        // 8 pages and one store tab
        assertEquals(9, tabs.getChildCount());
    }
}
