/*
 * Exercises the saved-works screen end to end. Each test writes small files into a mode's
 * saved-works directory and registers their paths with the MediaStore, then opens MyStudioActivity
 * on the matching ViewPager tab and drives the list, the more dialog and its sub-dialogs by
 * clicks. Tests always save before their first showTab call, because that call builds the
 * activity. The activity field is shared by the helpers within one test. JUnit makes a fresh test
 * instance per test, so each test builds its own activity.
 */
package com.valrerex.musicvideomaker.mystudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.mystudio.view.DetailsDialog;
import com.valrerex.musicvideomaker.mystudio.view.MoreDialog;
import com.valrerex.musicvideomaker.photomodule.MediaRows;
import com.valrerex.musicvideomaker.pickphotos.view.InfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import files.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class MyStudioActivityTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The L suffix makes the last
     * multiplication a long one.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private MyStudioActivity activity;

    @Before
    public void setUpMediaStore() {
        // Called before each test, ahead of any save that inserts rows through the content
        // resolver.
        MediaRows.install();
    }

    /**
     * Writes 2048 zero bytes into the directory FileUtils gives for mode, stamps the file with
     * lastModified, and inserts its absolute path as the DATA column. Mode 4 goes to the video
     * table and any other mode to the images table. The returned path is compared with the PATH
     * extra of opened screens, and the 2048-byte size is what the details dialog later shows as
     * 2.05 kB.
     */
    private String save(int mode, String name, long lastModified) throws Exception {
        File file = new File(FileUtils.getSavedWorksDir(mode), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        file.setLastModified(lastModified);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(mode == 4
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /**
     * Builds and sets up the activity only on the first call, so a test can switch tabs on one
     * instance. Idling the main looper lets the pager settle on the chosen page before the list is
     * looked up by id.
     */
    private RecyclerView showTab(int tab, int listId) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MyStudioActivity.class).setup().get();
        }
        ((ViewPager) activity.findViewById(R.id.result_view_pager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(listId);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * depends on showTab having idled the looper first. Position 0 is a header, so works start at
     * 1.
     */
    private View cellView(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void tabsListTheirWorksUnderDateHeaders() throws Exception {
        long now = System.currentTimeMillis();
        save(1, "old.png", now - 3 * DAY);
        String newest = save(1, "new.png", now);
        save(1, "earlier.png", now - 60_000);

        RecyclerView list = showTab(1, R.id.photo_collage_result_list_view);
        assertEquals("Photo Collage", ((TextView) activity.findViewById(R.id.name_view)).getText().toString());
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Three files on two dates: the two saved today share one header and the three-day-old one
        // gets its own. That makes 2 headers + 3 works = 5 rows, typed 1 for a header and 2 for a
        // work.
        assertEquals(5, adapter.getItemCount());
        int[] types = {1, 2, 2, 1, 2};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        // Row 1, the first work under the top header, is new.png, so the newest work is listed
        // first.
        cellView(list, 1, R.id.root_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenPhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest, open.getStringExtra("PATH"));

        showTab(0, R.id.music_video_result_list_view);
        // The empty view is found through the list's parent; no mode-4 file was saved, so the
        // music video tab shows it.
        View empty = ((View) activity.findViewById(R.id.music_video_result_list_view).getParent()).findViewById(R.id.empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void deleteRemovesTheWorkAndReloadsTheList() throws Exception {
        String path = save(2, "freestyle.png", System.currentTimeMillis());
        RecyclerView list = showTab(2, R.id.photo_freestyle_result_list_view);
        // One header plus the single saved work.
        assertEquals(2, list.getAdapter().getItemCount());

        cellView(list, 1, R.id.more_view).performClick();
        // More opens a dialog whose delete entry opens a second dialog, and its ok view confirms.
        // The idle lets the list reload; with no works left the list itself goes invisible.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(path).exists());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void deletingAnotherAppsWorkAsksTheSystem() throws Exception {
        String path = save(1, "foreign.png", System.currentTimeMillis());
        RecyclerView list = showTab(1, R.id.photo_collage_result_list_view);
        cellView(list, 1, R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        // The same delete steps on the collage tab end in an IntentSender request made through the
        // activity, and the file is still on disk when checked.
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        assertTrue(new File(path).exists());
    }

    @Test
    public void videoDetailsShowSizeAndDuration() throws Exception {
        String path = save(4, "video.mp4", System.currentTimeMillis());
        // Gives the retriever a 65000 ms duration for this path; 65 s is shown as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        RecyclerView list = showTab(0, R.id.music_video_result_list_view);
        assertTrue(list.getAdapter().getItemViewType(1) == 2);

        cellView(list, 1, R.id.more_view).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.details_layout).performClick();
        DetailsDialog details = (DetailsDialog) ShadowDialog.getLatestDialog();
        assertEquals("01:05", ((TextView) details.findViewById(R.id.duration_view)).getText().toString());
        // 2048 bytes over 1000 is 2.048, shown with two decimals as 2.05 kB.
        assertEquals("2.05 kB", ((TextView) details.findViewById(R.id.size_view)).getText().toString());
    }

    @Test
    public void moreOpensSharesAndShowsInfoOfATemplatePhoto() throws Exception {
        String path = save(3, "template.png", System.currentTimeMillis());
        RecyclerView list = showTab(3, R.id.photo_template_result_list_view);
        assertEquals(2, list.getAdapter().getItemCount());
        cellView(list, 1, R.id.more_view).performClick();
        // Each more click opens a fresh dialog; open starts OpenPhotoActivity with the work's
        // path.
        ShadowDialog.getLatestDialog().findViewById(R.id.open_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenPhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("PATH"));

        cellView(list, 1, R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_layout).performClick();
        // Share opens a further dialog whose other entry sends a chooser intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.other_layout).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        cellView(list, 1, R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.details_layout).performClick();
        // For a photo, details opens an InfoDialog, where the video in the test above got a
        // DetailsDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog);
        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
