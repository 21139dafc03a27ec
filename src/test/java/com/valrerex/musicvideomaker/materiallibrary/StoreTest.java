/*
 * Exercises the material store screens under Robolectric. Each test builds a store tab or details
 * activity, finds a row's views in its RecyclerView and clicks them, then checks the item's
 * status, the files written under FileUtils' folders, the preferences JSON and the next started
 * activity. The app code and the assertions share state through singletons: AppPreferences,
 * PurchaseCheck, StoreSelectionManager, EditorState and PickerSettings. setUp resets the rating
 * and purchase flags before each test for that reason. Downloads finish off the main thread
 * against the MaterialServerRule, so tests poll with waitFor or waitForUnzip while draining the
 * main looper, letting the completion callbacks reach the items.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.PurchaseCheck;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreBackgroundListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreFrameListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreStickerListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreTemplateListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.valrerex.musicvideomaker.phototemplate.TemplateActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import download.MaterialServerRule;
import editor.EditorState;
import files.FileUtils;
import home.HomeEvent;
import picker.PickerSettings;
import preferences.AppPreferences;
import selection.StoreSelectionManager;

/**
 * The store's tabs, details screens and free-use flows against the catalogues in assets and the
 * test material server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Serves the archives that free-use taps download, so every test that waits for a status
     * change or a file on disk depends on this rule being active.
     */
    @Rule
    public MaterialServerRule server = new MaterialServerRule();

    @Before
    public void setUp() {
        // With the rating unlocked, a free-use tap skips the RatingToUnlockDialog;
        // freeUseAsksForTheRatingFirst switches it off again to reach that dialog.
        AppPreferences.getInstance().setRatingUnlocked(true);
        // Locked items stay locked unless a test sets the pro purchase to true itself.
        PurchaseCheck.setProPurchased(false);
    }

    /**
     * Polls up to 200 rounds, idling the looper and then sleeping 50 ms, so a download gets about
     * 10 s to post its result. The last idle runs anything queued after the condition turned true.
     * On timeout it returns quietly, and the caller's next assertions fail instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the main looper one task at a time until the archive's last entry is out, so the
     * unzip's end is still queued.
     */
    public static void waitForUnzip(File lastEntry) throws InterruptedException {
        // Takes up to 5000 rounds and sleeps 5 ms only when the looper is empty, giving the unzip
        // thread time to work. Otherwise it runs exactly one task rather than idling, so the
        // unzip's completion callback stays queued once the file appears. The loop ends as soon as
        // the file exists.
        for (int i = 0; i < 5000 && !lastEntry.exists(); i++) {
            if (shadowOf(getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
    }

    /**
     * Idling first lets the activity or pager lay out the list and bind its holders before the
     * caller looks up rows.
     */
    private static RecyclerView list(Activity activity, int id) {
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /**
     * The holder must already be bound: findViewHolderForAdapterPosition returns null for a
     * position not laid out, and this line would then throw.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Asserts that the newest dialog is up and clicks its ok view. The idle lets the dialog's
     * click work finish before the caller asserts.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_view).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tabsListTheCatalogues() {
        // The pager's four pages follow the order of the lists and titles arrays. The counts are
        // the catalogue sizes per tab: 3 sticker packs, then 2 each for backgrounds, frames and
        // templates.
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.store_view_pager);
        TextView name = activity.findViewById(R.id.name_view);
        int[] lists = {R.id.store_sticker_list_view, R.id.store_background_list_view, R.id.store_frame_list_view,
                R.id.store_templates_list_view};
        int[] titles = {R.string.effect_sticker, R.string.effect_background, R.string.effect_frame, R.string.effect_template};
        int[] counts = {3, 2, 2, 2};
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Changing the page must update name_view to that tab's title; list() idles so the
            // page's list exists before its count is read.
            pager.setCurrentItem(i);
            assertEquals(activity.getString(titles[i]), name.getText().toString());
            assertEquals(counts[i], list(activity, lists[i]).getAdapter().getItemCount());
        }
        // The ad stand-in has no banner: the container stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.ad_root_layout).getVisibility());
        // A tab icon tinted with one plain colour shows it
        TintImageView plain = new TintImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tintColors, "#ff0000").build());
        // The TintImageView is built with a single tintColors value and attached to the window
        // before the test checks that it carries a colour filter.
        activity.addContentView(plain, new ViewGroup.LayoutParams(10, 10));
        assertNotNull(plain.getColorFilter());
        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
        // A second store instance must finish when a HomeEvent is posted, separately from the back
        // button finishing the first.
        StoreActivity other = Robolectric.buildActivity(StoreActivity.class).setup().get();
        new HomeEvent().post();
        assertTrue(other.isFinishing());
    }

    @Test
    public void freeBackgroundDownloadsFromTheStandInAndItsUseClosesTheStore() throws Exception {
        // Row 0's status is 3 immediately after the tap. After the wait it is 2, and 3.png is in
        // background folder 1.
        StoreBackgroundActivity activity = Robolectric.buildActivity(StoreBackgroundActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.store_background_list_view);
        final StoreBackground background = (StoreBackground) ((StoreBackgroundListAdapter) list.getAdapter()).getItem(0);
        row(list, 0, R.id.free_use_layout).performClick();
        assertEquals(3, background.getStatus());
        waitFor(() -> background.getStatus() != 3);
        assertEquals(2, background.getStatus());
        assertTrue(new File(FileUtils.getBackgroundDir(1), "3.png").exists());
        assertEquals(View.VISIBLE, row(list, 0, R.id.use_view).getVisibility());

        // Once downloaded, the row shows use_view, and the same tap now finishes the activity
        // instead of downloading again.
        row(list, 0, R.id.free_use_layout).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherItemTappedWhileAnArchiveUnzipsGetsItsOwnFolder() throws Exception {
        // The pro purchase lets both sticker packs download without going through the free-period
        // dialog.
        PurchaseCheck.setProPurchased(true);
        StoreStickerActivity stickers = Robolectric.buildActivity(StoreStickerActivity.class).setup().get();
        RecyclerView list = list(stickers, R.id.store_sticker_list_view);
        final StoreSticker first = (StoreSticker) ((StoreStickerListAdapter) list.getAdapter()).getStickerAt(0);
        final StoreSticker second = (StoreSticker) ((StoreStickerListAdapter) list.getAdapter()).getStickerAt(1);
        row(list, 0, R.id.free_use_layout).performClick();
        // Stops with the first pack's unzip completion still queued, so the second tap lands while
        // the first item has not been finalised.
        waitForUnzip(new File(FileUtils.getStickerDirectory(1), "6.png"));
        row(list, 1, R.id.free_use_layout).performClick();
        // The first item ends at status 1 and the second at 2; only the second becomes the
        // selected sticker. The second pack's 6.png is in folder 2, not folder 1.
        waitFor(() -> second.getStatus() != 3);
        assertEquals(1, first.getStatus());
        assertEquals(2, second.getStatus());
        assertEquals(second, StoreSelectionManager.getInstance().getSelectedSticker());
        assertTrue(new File(FileUtils.getStickerDirectory(2), "6.png").exists());

        // Repeats the overlapping-tap sequence on the backgrounds tab and checks the selection
        // manager's background instead of its sticker.
        StoreBackgroundActivity backgrounds = Robolectric.buildActivity(StoreBackgroundActivity.class).setup().get();
        list = list(backgrounds, R.id.store_background_list_view);
        final StoreBackground firstBackground = (StoreBackground) ((StoreBackgroundListAdapter) list.getAdapter()).getItem(0);
        final StoreBackground secondBackground = (StoreBackground) ((StoreBackgroundListAdapter) list.getAdapter()).getItem(1);
        row(list, 0, R.id.free_use_layout).performClick();
        waitForUnzip(new File(FileUtils.getBackgroundDir(1), "3.png"));
        row(list, 1, R.id.free_use_layout).performClick();
        waitFor(() -> secondBackground.getStatus() != 3);
        assertEquals(1, firstBackground.getStatus());
        assertEquals(2, secondBackground.getStatus());
        assertEquals(secondBackground, StoreSelectionManager.getInstance().getStoreBackground());
    }

    @Test
    public void lockedPackGetsItsFreePeriodThroughTheDialogThenDownloadsAndIsUsedFromTheEditor() throws Exception {
        StoreStickerActivity activity = Robolectric.buildActivity(StoreStickerActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.store_sticker_list_view);
        final StoreSticker sticker = (StoreSticker) ((StoreStickerListAdapter) list.getAdapter()).getStickerAt(1);
        // Row 1 starts locked: its free_layout is visible before any tap.
        assertEquals(View.VISIBLE, row(list, 1, R.id.free_layout).getVisibility());

        // The tap opens a dialog instead of downloading; confirming it unlocks the pack and writes
        // its id into the free-stickers JSON in preferences.
        row(list, 1, R.id.free_use_layout).performClick();
        // The ad stand-in has no ad: the failure path grants the free period
        confirmDialog();
        assertTrue(sticker.isUnlocked());
        assertTrue(AppPreferences.getInstance().getFreeStickersJson().contains("\"id\":2"));
        assertEquals(View.VISIBLE, row(list, 1, R.id.use_view).getVisibility());

        // The second tap downloads; the third uses the pack and finishes the store. Three taps,
        // three different actions on the same row.
        row(list, 1, R.id.free_use_layout).performClick();
        waitFor(() -> sticker.getStatus() != 3);
        assertEquals(2, sticker.getStatus());
        assertTrue(new File(FileUtils.getStickerDirectory(2), "6.png").exists());

        row(list, 1, R.id.free_use_layout).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredFreePeriodLocksTheFrameAgain() {
        long now = System.currentTimeMillis();
        // Frame 101 expired 1 s ago, while 102 stays free for another minute. The list then shows
        // row 0 locked again and row 1 usable.
        AppPreferences.getInstance().setFreeStoreFrames("[{\"id\":101,\"freeExpireTime\":" + (now - 1000)
                + "},{\"id\":102,\"freeExpireTime\":" + (now + 60000) + "}]");
        StoreFrameActivity activity = Robolectric.buildActivity(StoreFrameActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.store_frame_list_view);
        assertEquals(View.VISIBLE, row(list, 0, R.id.free_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.use_view).getVisibility());
    }

    @Test
    public void freeUseAsksForTheRatingFirst() {
        // With rating locked, the tap stops at the RatingToUnlockDialog, and the frame's getState
        // still reads 1.
        AppPreferences.getInstance().setRatingUnlocked(false);
        StoreFrameActivity activity = Robolectric.buildActivity(StoreFrameActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.store_frame_list_view);
        row(list, 0, R.id.free_use_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);
        assertEquals(1, ((StoreFrame) ((StoreFrameListAdapter) list.getAdapter()).getItem(0)).getState());
    }

    @Test
    public void proUserDownloadsALockedTemplateWithoutTheVideo() throws Exception {
        // As a pro user, the tap on locked template row 1 downloads straight away, with no dialog.
        // The template id is still recorded in the free-templates preferences.
        PurchaseCheck.setProPurchased(true);
        StoreTemplateActivity activity = Robolectric.buildActivity(StoreTemplateActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.store_templates_list_view);
        final StoreTemplate template = (StoreTemplate) ((StoreTemplateListAdapter) list.getAdapter()).getTemplate(1);
        row(list, 1, R.id.free_use_layout).performClick();
        waitFor(() -> template.getDownloadState() != 3);
        assertEquals(2, template.getDownloadState());
        assertTrue(new File(FileUtils.getTemplateFilePath(2, "template.png")).exists());
        assertTrue(AppPreferences.getInstance().getFreeStoreTemplates().contains("\"id\":2"));
    }

    @Test
    public void offlineDownloadToastsTheNetworkError() {
        ConnectivityManager manager = (ConnectivityManager) MusicVideoMakerApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tap fail at once. The network_error toast is shown and
        // no template file is written.
        shadowOf(manager).setActiveNetworkInfo(null);
        StoreTemplateActivity activity = Robolectric.buildActivity(StoreTemplateActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.store_templates_list_view);
        row(list, 0, R.id.free_use_layout).performClick();
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileUtils.getTemplateFilePath(1, "template.png")).exists());
    }

    @Test
    public void useOutsideTheEditorOpensThePickerOrTheTemplateEditor() throws Exception {
        // Empty files at frame 101's and template 1's local paths make both items count as already
        // downloaded, so each tap goes straight to use.
        new FileOutputStream(FileUtils.getFrameFilePath(101, "frame.png")).close();
        new FileOutputStream(FileUtils.getTemplateFilePath(1, "template.png")).close();
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.store_view_pager);
        // Page 2 is the frames tab and page 3 the templates tab, matching the order checked in
        // tabsListTheCatalogues.
        pager.setCurrentItem(2);
        row(list(activity, R.id.store_frame_list_view), 0, R.id.free_use_layout).performClick();
        // Using a frame from the plain store opens PickPhotosActivity in picker mode 1 with frame
        // 101 selected. Using a template opens TemplateActivity with the template's local path
        // stored in EditorState.
        assertEquals(PickPhotosActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PickerSettings.getInstance().getMode());
        assertEquals(101, StoreSelectionManager.getInstance().getSelectedFrame().getId());

        pager.setCurrentItem(3);
        row(list(activity, R.id.store_templates_list_view), 0, R.id.free_use_layout).performClick();
        assertEquals(TemplateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FileUtils.getTemplateFilePath(1, "template.png"), EditorState.getInstance().getTemplate().getLocalPath());
    }

    @Test
    public void stickerDetailsShowThePackGrid() {
        StoreStickerActivity store = Robolectric.buildActivity(StoreStickerActivity.class).setup().get();
        // A tap on the row's root layout opens the details screen. The captured intent is replayed
        // into a details activity built here.
        row(list(store, R.id.store_sticker_list_view), 1, R.id.root_layout).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        StoreStickerDetailsActivity details = Robolectric.buildActivity(StoreStickerDetailsActivity.class, intent).setup().get();
        RecyclerView grid = list(details, R.id.store_sticker_details_list_view);
        // Pack 2's details show 6 images in a 4-column grid, and the action button reads the
        // store_free text while the pack is still locked.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(details.getString(R.string.store_free),
                ((TextView) details.findViewById(R.id.free_or_use_name_view)).getText().toString());
    }

    @Test
    public void backgroundDetailsShowCoverAndImagesAndUnlockThroughTheButton() {
        StoreBackgroundActivity store = Robolectric.buildActivity(StoreBackgroundActivity.class).setup().get();
        row(list(store, R.id.store_background_list_view), 1, R.id.root_layout).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        StoreBackgroundDetailsActivity details = Robolectric.buildActivity(StoreBackgroundDetailsActivity.class, intent).setup().get();
        // The background details list holds 4 entries for pack 2.
        assertEquals(4, list(details, R.id.store_background_details_list_view).getAdapter().getItemCount());
        TextView button = details.findViewById(R.id.free_or_use_name_view);
        assertEquals(details.getString(R.string.store_free), button.getText().toString());

        // The details button unlocks through the same confirm dialog, and afterwards its label
        // switches to store_use.
        details.findViewById(R.id.free_or_use_layout).performClick();
        confirmDialog();
        assertEquals(details.getString(R.string.store_use), button.getText().toString());
    }
}
