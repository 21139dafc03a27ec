/*
 * Each test builds the activity through start(), then reaches rows by adapter position: 0 is the
 * header, 1 to 3 are the packs and 4 is the More row. The helpers measure and lay out the list on
 * every call, so view holders exist after any change. The tests share state through singletons
 * such as PickerSettings, StoreSelectionManager and AppPreferences, which the test application
 * clears before every test. Long downloads are waited for by polling the main looper with short
 * sleeps.
 */
package com.valrerex.musicvideomaker.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.PurchaseCheck;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.main.adapter.MaterialListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.StoreActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreTest;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.mystudio.MyStudioActivity;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.phototemplate.TemplateListActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.pro.ProActivity;
import com.valrerex.musicvideomaker.rating.RatingDialog;
import com.valrerex.musicvideomaker.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bus.EventBusHelper;
import download.MaterialServerRule;
import files.FileUtils;
import picker.PickerSettings;
import preferences.AppPreferences;
import selection.StoreSelectionManager;
import utils.MediaPermissionUtils;

/**
 * The home screen: the rows from M/S/X.json, the header entries behind the permission check, the
 * sticker pack flows, the rating prompt and back. MainActivity ends the process when destroyed,
 * so the tests never destroy it; they only take it off the event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainActivityTest {

    /**
     * 86,400,000 ms; the rating test moves timestamps back 2 days, well past the one-day limit.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public MaterialServerRule server = new MaterialServerRule();

    /**
     * Set by start(), which every test calls before tearDown reads it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Tests that need a member set the purchase flag again after this.
        PurchaseCheck.setProPurchased(false);
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(controller.get());
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what the activity posted to the main looper during setup before any test looks at
        // it.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private void grantMedia() {
        // Grants the three Android 13 media permissions to the application, so the permission
        // check in later clicks passes; it needs the activity, so it is only called after start().
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    private RecyclerView list() {
        RecyclerView list = controller.get().findViewById(R.id.material_list_view);
        // A RecyclerView binds no rows until it has been measured and laid out; the exact 360×1600
        // size matches the config qualifiers and is tall enough for all five rows to bind, so
        // findViewHolderForAdapterPosition returns a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 1600);
        return list;
    }

    private View row(int position, int id) {
        // Throws a NullPointerException when the position has no bound holder.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private StoreSticker pack(int position) {
        return (StoreSticker) ((MaterialListAdapter) list().getAdapter()).getStickerAt(position);
    }

    /**
     * Creates empty PNG files in a pack's sticker folder, so a test can make a pack look
     * downloaded or not by the number of files.
     */
    private static void fill(int id, int files) throws Exception {
        File folder = new File(FileUtils.getStickerDirectory(id));
        folder.mkdirs();
        for (int i = 0; i < files; i++) {
            new File(folder, i + ".png").createNewFile();
        }
    }

    private String nextStarted() {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Null when nothing was started; each call takes one start from the queue, so calls in a
        // row check separate clicks.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsThePacksOfTheCatalogue() throws Exception {
        fill(2, 5);
        fill(3, 6);
        MainActivity activity = start();
        // Header, three packs and the More row make five items.
        assertEquals(5, list().getAdapter().getItemCount());
        // A pack is downloaded only when its folder holds more than 5 files
        assertEquals(1, pack(1).getStatus());
        assertEquals(1, pack(2).getStatus());
        assertEquals(2, pack(3).getStatus());
        // Pack 1 is free in the catalogue, pack 2 needs the ad (video icon, "Free")
        assertEquals(View.VISIBLE, row(1, R.id.use_view).getVisibility());
        assertEquals(View.VISIBLE, row(2, R.id.free_layout).getVisibility());
        assertEquals(View.VISIBLE, row(2, R.id.video_view).getVisibility());
        assertEquals("More", ((TextView) row(4, R.id.more_view)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.pro_view).getVisibility());
        // Every ad load of the stand-in fails: the banner container stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.ad_root_layout).getVisibility());
        // Back on the home screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerEntriesOpenTheirScreensAfterThePermissionCheck() {
        start();
        row(0, R.id.music_video_layout).performClick();
        // Without media permissions, the click asks for them with the media request code.
        assertEquals(MediaPermissionUtils.REQUEST_CODE, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        // Only the permission request started, no screen
        assertNull(shadowOf(controller.get()).getNextStartedActivity().getComponent());
        // Robolectric records the permission request as a started intent with no component, which
        // is consumed first; the following null shows that no screen was opened.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The answer reaches the permission helpers: a refusal is explained
        controller.get().onRequestPermissionsResult(MediaPermissionUtils.REQUEST_CODE,
                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        // The media message, not the storage one, shows that the answer was handled under the
        // media request code.
        assertEquals(controller.get().getString(R.string.permission_media_denied), ShadowToast.getTextOfLatestToast());
        grantMedia();
        // Columns: the view clicked in the header row, the screen expected, and the picker mode
        // expected (0 means the mode is not checked).
        Object[][] entries = {
                {R.id.music_video_layout, PickPhotosActivity.class, 4},
                {R.id.photo_collage_layout, PickPhotosActivity.class, 1},
                {R.id.photo_freestyle_layout, PickPhotosActivity.class, 2},
                {R.id.photo_template_layout, TemplateListActivity.class, 3},
                {R.id.material_library_layout, StoreActivity.class, 0},
                {R.id.more_view, StoreActivity.class, 0},
                {R.id.my_studio_layout, MyStudioActivity.class, 0},
                {R.id.pro_view, ProActivity.class, 0},
                {R.id.settings_view, SettingsActivity.class, 0}};
        for (Object[] entry : entries) {
            row(0, (Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted());
            // Entries that open a picker must also set its mode: 4 for music video, 1 for collage,
            // 2 for freestyle and 3 for templates.
            if ((Integer) entry[2] > 0) {
                assertEquals(entry[2], PickerSettings.getInstance().getMode());
            }
        }
        // The More row at the end of the list opens the same store as the header entry.
        row(4, R.id.more_view).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted());
        // Members don't see the Pro entry
        PurchaseCheck.setProPurchased(true);
        // Rebinding the rows makes the header read the new purchase state.
        list().getAdapter().notifyDataSetChanged();
        assertEquals(View.INVISIBLE, row(0, R.id.pro_view).getVisibility());
    }

    @Test
    public void freePackDownloadsFromTheStandInThenOpensThePickerAndShowsInTheStickerPanel() throws Exception {
        start();
        grantMedia();
        // Offline: the download fails with the network toast
        ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection; the network saved just before is
        // restored afterwards so the real download can run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(1, R.id.free_use_layout).performClick();
        assertEquals(controller.get().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The failed attempt leaves the status at 1 (not downloaded).
        assertEquals(1, pack(1).getStatus());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        StoreSticker sticker = pack(1);
        row(1, R.id.free_use_layout).performClick();
        // Status 3 marks a download in progress, which the row shows with its downloading view.
        assertEquals(3, sticker.getStatus());
        assertEquals(View.VISIBLE, row(1, R.id.downloading_view).getVisibility());
        File folder = new File(FileUtils.getStickerDirectory(1));
        // Polls for up to 200 × 50 ms = 10 s and runs the main looper each time, so the download's
        // results posted there can take effect; it stops early once the status is 2.
        for (int i = 0; i < 200 && sticker.getStatus() != 2; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, sticker.getStatus());
        assertTrue(new File(folder, "6.png").exists());
        // A finished download also selects the pack.
        assertEquals(sticker, StoreSelectionManager.getInstance().getSelectedSticker());
        assertEquals(View.VISIBLE, row(1, R.id.use_view).getVisibility());

        // Downloaded: Use opens the picker in collage mode with the pack pending
        StoreSelectionManager.getInstance().setSelectedSticker(null);
        // With the selection cleared just before, the selected pack checked below can only come
        // from this click.
        row(1, R.id.free_use_layout).performClick();
        assertEquals(PickPhotosActivity.class.getName(), nextStarted());
        assertEquals(1, PickerSettings.getInstance().getMode());
        assertEquals(1, StoreSelectionManager.getInstance().getSelectedSticker().getId());
        // Past the picker, the editor's sticker panel lists the pack after its 7 pages and shows it
        PanelHost panel = new PanelHost();
        ViewPager pager = panel.open(StickerFragment.newInstance()).findViewById(R.id.sticker_view_pager);
        // 8 pages are the 7 built-in ones plus the pack; item 7, the last page (counting from
        // zero), is the pack's.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(7, pager.getCurrentItem());
        // Closes the panel before the activity's rows are used again.
        panel.close();

        // A tap on the row opens the pack's details
        row(1, R.id.root_layout).performClick();
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StoreStickerDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the pack as a serialized StoreSticker under the key
        // STORE_STICKER.
        assertEquals(1, ((StoreSticker) details.getSerializableExtra("STORE_STICKER")).getId());
    }

    @Test
    public void anotherPackTappedWhileAnArchiveUnzipsGetsItsOwnFolder() throws Exception {
        // As a member, the tap on pack 3 starts its download directly.
        PurchaseCheck.setProPurchased(true);
        start();
        grantMedia();
        StoreSticker first = pack(1);
        StoreSticker third = pack(3);
        row(1, R.id.free_use_layout).performClick();
        // Waits for pack 1's archive to produce 6.png, then taps pack 3 so its download runs while
        // pack 1 is still being unpacked.
        StoreTest.waitForUnzip(new File(FileUtils.getStickerDirectory(1), "6.png"));
        row(3, R.id.free_use_layout).performClick();
        // Waits up to 10 s while pack 3 is still downloading (status 3).
        for (int i = 0; i < 200 && third.getStatus() == 3; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, first.getStatus());
        assertEquals(2, third.getStatus());
        assertEquals(third, StoreSelectionManager.getInstance().getSelectedSticker());
        // Folder 3 has its own 6.png, so pack 3's archive did not end up in pack 1's folder.
        assertTrue(new File(FileUtils.getStickerDirectory(3), "6.png").exists());
    }

    @Test
    public void lockedPackAsksForTheAdAndTheFailedAdUnlocksItForAWhile() {
        start();
        grantMedia();
        // Pack 2 is still locked, so the click asks to watch a video instead of downloading.
        row(2, R.id.free_use_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.store_watching_video_for_freely),
                ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
        dialog.findViewById(R.id.ok_view).performClick();
        // Runs the ad request's failure handling posted to the main looper.
        shadowOf(getMainLooper()).idle();
        // The stand-in has no ad; the code's failure path frees the pack for 10 minutes
        assertTrue(pack(2).isUnlocked());
        // The unlock is saved in preferences under the pack's id.
        assertTrue(AppPreferences.getInstance().getFreeStickersJson().contains("\"id\":2"));
        controller.pause().resume();
        // The unlock still holds after a pause and resume.
        assertTrue(pack(2).isUnlocked());
        assertEquals(View.VISIBLE, row(2, R.id.use_view).getVisibility());
    }

    @Test
    public void ratingPromptShowsOnlyWhenTheConditionsHold() {
        start();
        // Dialogs that were already shown at start are counted, so later checks compare against
        // this base.
        int shown = ShadowDialog.getShownDialogs().size();
        AppPreferences preferences = AppPreferences.getInstance();
        // One launch only: nothing
        preferences.setRatingLaunchCount(1);
        // A pause and resume checks the rating conditions again without relaunching the activity.
        controller.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Second launch, no first time stored: records it and asks "satisfied?"; yes → rating
        preferences.setRatingLaunchCount(2);
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.rating_satisfied_message),
                ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
        // The first launch time is stored at this prompt.
        assertTrue(preferences.getFirstLaunchTime() > 0);
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        shown = ShadowDialog.getShownDialogs().size();

        // First launch under a day ago, or last prompt under a day ago: nothing
        controller.pause().resume();
        // The first resume after the prompt shows nothing, because the first launch was just
        // recorded; moving the first launch 2 days back still shows nothing, because the last
        // prompt was recent.
        preferences.setFirstLaunchTime(System.currentTimeMillis() - 2 * DAY);
        controller.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Both over a day ago: the rating dialog
        preferences.setRatingDialogShowTime(System.currentTimeMillis() - 2 * DAY);
        controller.pause().resume();
        // With both times 2 × 86,400,000 = 172,800,000 ms in the past, every condition holds and
        // one more dialog appears.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);

        // Rated: never again
        preferences.setRated(true);
        // The prompt time is moved back again, so only the rated flag can block the prompt.
        preferences.setRatingDialogShowTime(System.currentTimeMillis() - 2 * DAY);
        controller.pause().resume();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // None of the prompts finishes the activity.
        assertFalse(controller.get().isFinishing());
    }
}
