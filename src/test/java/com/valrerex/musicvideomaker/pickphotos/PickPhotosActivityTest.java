/*
 * Exercises the photo picker against MediaStore rows that MediaRows seeds before each test: two
 * photos in Camera and one in Screens. Photos load off the main thread, so every launch polls the
 * progress bar while idling the main looper. Tests act through three views: the grid, whose
 * position 0 is the camera cell; the strip of selected photos; and the Next label. They check the
 * shared PhotoSelection and PickerSettings singletons. The picker's mode sets both the selection
 * limit and the editor that Next opens.
 */
package com.valrerex.musicvideomaker.pickphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.musicvideo.MusicVideoActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photofreestyle.FreestyleActivity;
import com.valrerex.musicvideomaker.photomodule.MediaRows;
import com.valrerex.musicvideomaker.phototemplate.TemplateActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import home.HomeEvent;
import photoselection.PhotoSelection;
import picker.PickerSettings;

/**
 * The picker from PickPhotosActivity, with device photos as MediaStore rows plus files.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosActivityTest {

    /**
     * The Robolectric application, used for colours, permissions and the external files dir.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that the recreation test can recreate the same activity.
     */
    private ActivityController<PickPhotosActivity> controller;
    private PickPhotosActivity activity;

    @Before
    public void setUp() throws Exception {
        // Seeds the rows the picker will query. install() runs before any add() in every test.
        MediaRows.install();
        // Mode 2 is the default here, and the Next test maps it to FreestyleActivity.
        PickerSettings.getInstance().setMode(2);
        // The last argument orders the photos: c.jpg (3) comes out newest, then b.jpg (2), then
        // a.jpg (1).
        MediaRows.add("Camera", "a.jpg", 1);
        MediaRows.add("Camera", "b.jpg", 2);
        MediaRows.add("Screens", "c.jpg", 3);
    }

    /** Opens the picker and waits for the photos loaded off the main thread. */
    private void launch() throws Exception {
        controller = Robolectric.buildActivity(PickPhotosActivity.class).setup();
        activity = controller.get();
        waitForPhotos();
    }

    private void waitForPhotos() throws Exception {
        // Polls up to 200 times at 10 ms each, about two seconds, while the bar is visible. The
        // loader posts its result to the main looper, which has to be idled for it to land.
        for (int i = 0; i < 200 && activity.findViewById(R.id.circular_progress_bar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle delivers work posted after the bar hid or after the wait ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid() {
        return activity.findViewById(R.id.photo_list_view);
    }

    private RecyclerView strip() {
        return activity.findViewById(R.id.selected_photo_list_view);
    }

    private String nextText() {
        return ((TextView) activity.findViewById(R.id.next_view)).getText().toString();
    }

    private void tapPhoto(int position) {
        // Calls the grid's item-click listener directly with a null view. Position 0 is the camera
        // cell, and photos start at 1.
        grid().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(long downTime, int action, float x, float y) {
        // Every event of one gesture shares the down time, and only the event time advances.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        strip().dispatchTouchEvent(event);
        // MotionEvents come from a pool and are returned to it once dispatched.
        event.recycle();
    }

    private boolean marked(int position) {
        // Binds a fresh cell view for the position instead of reading the grid's children, so it
        // works without laying out the grid.
        return grid().getAdapter().getView(position, null, grid()).findViewById(R.id.selected_view).getVisibility() == View.VISIBLE;
    }

    private String photoPath(int position) {
        return ((Photo) grid().getAdapter().getItem(position)).getPath();
    }

    @Test
    public void listsAlbumsAndPhotosFromMediaStore() throws Exception {
        launch();
        ListView albums = activity.findViewById(R.id.album_list_view);
        // One "All photos" entry plus one entry per folder.
        assertEquals(3, albums.getAdapter().getCount());
        Album all = (Album) albums.getAdapter().getItem(0);
        assertEquals("All photos", all.getName());
        assertEquals(3, all.getCount());
        // folders in the order of their newest photo
        assertEquals("Screens", ((Album) albums.getAdapter().getItem(1)).getName());
        assertEquals("Camera", ((Album) albums.getAdapter().getItem(2)).getName());
        assertEquals(2, ((Album) albums.getAdapter().getItem(2)).getCount());
        // camera cell, then newest first
        assertEquals(4, grid().getAdapter().getCount());
        assertTrue(photoPath(1).endsWith("c.jpg"));

        // the ad stand-in has no ad: the banner row stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());

        // Position 2 is Camera: its two photos plus the camera cell, with b.jpg, the newer one,
        // first.
        albums.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid().getAdapter().getCount());
        assertTrue(photoPath(1).endsWith("b.jpg"));

        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingSelectsAndUnselects() throws Exception {
        launch();
        assertEquals("Next", nextText());
        // Positions 1 and 2 are c.jpg and b.jpg.
        tapPhoto(1);
        tapPhoto(2);
        assertEquals("Next (2)", nextText());
        // A non-empty selection switches the label to this colour.
        assertEquals(app.getResources().getColor(R.color.black_dd_color),
                ((TextView) activity.findViewById(R.id.next_view)).getCurrentTextColor());
        assertEquals(2, strip().getAdapter().getItemCount());
        assertTrue(marked(1));

        // Tapping a selected photo unselects it, and the strip and the count both shrink.
        tapPhoto(1);
        assertEquals("Next (1)", nextText());
        assertEquals(1, strip().getAdapter().getItemCount());
        assertTrue(!marked(1) && marked(2));

        // the strip's remove mark
        strip().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip().layout(0, 0, 1000, 300);
        // Strip children exist only after the layout above, and 1000 by 300 pixels holds the
        // single item.
        strip().getChildAt(0).findViewById(R.id.remove_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing a photo from the strip also clears its grid mark and resets the label text and
        // colour.
        assertEquals("Next", nextText());
        assertEquals(app.getResources().getColor(R.color.black_44_color),
                ((TextView) activity.findViewById(R.id.next_view)).getCurrentTextColor());
        assertTrue(!marked(2));
    }

    @Test
    public void collageTakesOnePhoto() throws Exception {
        // Mode 1, which maps to CollageActivity below, caps the selection at one photo.
        PickerSettings.getInstance().setMode(1);
        launch();
        tapPhoto(1);
        // The second tap is refused with a toast and does not replace the first photo.
        tapPhoto(2);
        assertEquals(1, PhotoSelection.getInstance().getPhotos().size());
        assertEquals("You can choose up to 1 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextOpensTheEditorOfTheModeWithTheOrderedPhotos() throws Exception {
        launch();
        // With nothing selected, Next starts nothing.
        activity.findViewById(R.id.next_view).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        tapPhoto(1);
        // Selects c.jpg and then a.jpg, so the strip holds them in tap order.
        tapPhoto(3);
        String first = photoPath(1);
        String second = photoPath(3);
        // a finger long-presses the first photo of the strip and drags it behind the second; frames
        // come with the clock, as the drag scrolls the list on every frame while it lasts
        ShadowChoreographer.setPaused(true);
        View from = strip().getChildAt(0);
        View to = strip().getChildAt(1);
        float y = strip().getHeight() / 2f;
        // Child bounds are read once, so every move is computed from where the items started.
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, y);
        // Advances the clock 300 ms while the finger stays down, before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Ten moves go from the first child's centre toward the second child's right edge, with 20
        // ms of frames after each one.
        for (int step = 1; step <= 10; step++) {
            touch(down, MotionEvent.ACTION_MOVE, from.getLeft() + from.getWidth() / 2f + step * (to.getRight() - from.getLeft()) / 10f, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Lifting just inside the second item's right edge drops the first photo behind it. One
        // second lets the settle animation finish.
        touch(down, MotionEvent.ACTION_UP, to.getRight() - 1, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Class<?>> editors = Arrays.asList(CollageActivity.class, FreestyleActivity.class,
                TemplateActivity.class, MusicVideoActivity.class);
        // For modes 1 to 4, Next opens the editor at index mode - 1. Each click's intent is taken
        // before the next click.
        for (int mode = 1; mode <= 4; mode++) {
            PickerSettings.getInstance().setMode(mode);
            activity.findViewById(R.id.next_view).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(editors.get(mode - 1).getName(), started.getComponent().getClassName());
        }
        List<Photo> photos = PhotoSelection.getInstance().getPhotos();
        // The drag reversed the order: a.jpg (position 3) now comes before c.jpg (position 1).
        assertEquals(Arrays.asList(new Photo(second), new Photo(first)), photos);
    }

    @Test
    public void cameraPhotoJoinsTheListAndTheSelection() throws Exception {
        launch();
        // With the camera permission granted, tapping the camera cell launches capture directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapPhoto(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes to the file behind the FileProvider address
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Removing the /external_files/ segment from the provider URI's path leaves the file name
        // inside the external files dir.
        File photo = new File(app.getExternalFilesDir(null), output.getPath().replace("/external_files/", ""));
        // Writes a real 2 by 2 PNG so the picker can read it as an image.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result carries RESULT_OK and no data, so the picker relies on the file it named in
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The new photo becomes the newest at position 1 and is already selected, giving 4 + 1 = 5
        // cells.
        assertEquals(5, grid().getAdapter().getCount());
        assertEquals(photo.getPath(), photoPath(1));
        assertTrue(marked(1));
        assertEquals(1, strip().getAdapter().getItemCount());
        assertEquals("Next (1)", nextText());
    }

    @Test
    public void stripPreviewShowsThePhotoAndItsDetails() throws Exception {
        launch();
        tapPhoto(1);
        strip().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip().layout(0, 0, 1000, 300);
        // Tapping a strip photo only records an intent, so the test builds PhotoActivity from that
        // intent itself.
        strip().getChildAt(0).findViewById(R.id.photo_view).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), preview.getComponent().getClassName());

        PhotoActivity photoActivity = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
        ImageView photoView = photoActivity.findViewById(R.id.photo_view);
        // The image decodes off the main thread, so this polls for up to about two seconds.
        for (int i = 0; i < 200 && photoView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photoView.getDrawable());
        photoActivity.findViewById(R.id.info_view).performClick();
        TextView pathView = ShadowDialog.getLatestDialog().findViewById(R.id.path_view);
        // Path, name and resolution all describe position 1, c.jpg.
        assertEquals(photoPath(1), pathView.getText().toString());
        assertEquals("c.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_view)).getText().toString());
        assertEquals("4 x 3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.resolution_view)).getText().toString());
        photoActivity.findViewById(R.id.back_view).performClick();
        assertTrue(photoActivity.isFinishing());
    }

    @Test
    public void selectionSurvivesRecreationAndHomeCloses() throws Exception {
        launch();
        tapPhoto(2);
        // recreate() destroys the activity and creates it again with saved state. The new instance
        // reloads its photos, so the wait runs again.
        controller.recreate();
        activity = controller.get();
        waitForPhotos();
        assertEquals("Next (1)", nextText());
        assertTrue(marked(2));
        assertEquals(1, strip().getAdapter().getItemCount());

        // The picker subscribes to HomeEvent and finishes when it arrives.
        new HomeEvent().post();
        assertTrue(activity.isFinishing());
    }
}
