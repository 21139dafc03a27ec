/*
 * Drives MusicVideoActivity under Robolectric with native graphics, so bitmaps hold real pixels
 * and the preview can be checked by colour. setUp puts the picker in mode 4 and clears
 * EditorState. It fills PhotoSelection with a solid red and a solid blue PNG, and makes every
 * media source report 2000 ms. Each test calls open(), then moves the main looper's clock with
 * idle(ms) to step the slideshow, panel animations and event handling; tests post the editor's
 * events directly rather than going through dialogs or pickers. tearDown takes the controller
 * through pause, stop and destroy, unless the test already did so and set it to null.
 */
package com.valrerex.musicvideomaker.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.photomodule.add.AddFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.filter.FilterFragment;
import com.valrerex.musicvideomaker.photomodule.fit.FitFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.valrerex.musicvideomaker.photomodule.music.MusicFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;
import com.valrerex.musicvideomaker.photomodule.time.TimeFragment;
import com.valrerex.musicvideomaker.photomodule.transition.TransitionFragment;
import com.valrerex.musicvideomaker.photomodule.transition.bean.Transition;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.save.MusicVideoSaveActivity;
import com.valrerex.musicvideomaker.save.view.DonutProgress;

import org.greenrobot.eventbus.EventBus;
import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appevent.PhotoListRefreshEvent;
import editor.EditorState;
import photoselection.PhotoSelection;
import picker.PickerSettings;
import selection.StoreSelectionManager;
import sticker.TextSticker;
import stickerevent.SelectStickerEvent;
import textevent.InputTextEvent;
import transitionevent.TransitionSelectEvent;
import util.ScreenUtils;

/**
 * The music video editor opened from the picker with a red and a blue photo: its layout, the
 * slideshow in the preview, the tool panels, saving through the save screen, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicVideoActivityTest {

    /**
     * Set by open() and used by tearDown. A test that ends the activity itself sets it back to
     * null to avoid destroying it twice.
     */
    private ActivityController<MusicVideoActivity> controller;
    private MusicVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        PickerSettings.getInstance().setMode(4);
        // These singletons outlive a single test, so they are cleared before the two photos are
        // added in a known order, red first.
        EditorState.getInstance().clear();
        PhotoSelection.getInstance().getPhotos().clear();
        PhotoSelection.getInstance().getPhotos().add(new Photo(writeImage("red.png", Color.RED)));
        PhotoSelection.getInstance().getPhotos().add(new Photo(writeImage("blue.png", Color.BLUE)));
        // Every media source reports a 2000 ms duration and no preparation delay, whatever the
        // path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the editor's teardown so it doesn't carry into the next test.
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(MusicVideoActivity.class).setup();
        activity = controller.get();
        // Advances the looper 300 ms so layout and the first preview frame are in place before
        // assertions.
        idle(300);
    }

    private String writeImage(String name, int color) throws Exception {
        // A 100×100 solid bitmap saved as lossless PNG, so the preview's centre pixel reads back
        // exactly RED or BLUE.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void idle(long ms) {
        // idleFor moves the paused looper's clock forward and runs every task due by then; idle(0)
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The preview's pixel at the centre of the slideshow. */
    private int previewCenter() {
        ImageView preview = activity.findViewById(R.id.preview_view);
        // Throws if the preview's drawable is not a BitmapDrawable. For a 100-pixel-wide bitmap
        // the sample is pixel (50, 50).
        Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private View panel() {
        return activity.findViewById(R.id.effect_details_layout);
    }

    /** The screen above the banner that the editor shows in ad_layout. */
    private int fullHeight() {
        // The height that panels slide within: screen height minus the fixed height of the
        // ad_layout params.
        return ScreenUtils.getScreenHeight() - activity.findViewById(R.id.ad_layout).getLayoutParams().height;
    }

    private float panelY(int heightRes) {
        // The open panel's top: for example, fullHeight minus the 300 or 180 dimension of that
        // tool.
        return fullHeight() - activity.getResources().getDimension(heightRes);
    }

    @Test
    public void opensWithThePhotosAndShowsTheFirst() {
        open();
        assertFalse(activity.isFinishing());
        // The preview sits 69 dp down, and the effect bar sits right above the cut-off. The closed
        // details panel rests exactly at fullHeight, below view.
        assertEquals(ScreenUtils.dpToPx(69), (int) activity.findViewById(R.id.preview_layout).getY());
        assertEquals(fullHeight() - activity.getResources().getDimension(R.dimen.effect_layout_height),
                activity.findViewById(R.id.effect_layout).getY(), 1);
        assertEquals(fullHeight(), panel().getY(), 1);
        assertEquals(Color.RED, previewCenter());
        // The slideshow plays on: after the first photo's 3 s the second shows.
        idle(3200);
        assertEquals(Color.BLUE, previewCenter());
    }

    @Test
    public void closesWithoutPhotos() {
        // An empty photo selection makes the editor finish during open().
        PhotoSelection.getInstance().getPhotos().clear();
        open();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachToolOpensItsPanelAndConfirmClosesIt() {
        open();
        // Tools are found by their tag, which holds their title string id. The three arrays line
        // up by index. Add and Sticker open to the 300 height; every other tool opens to 180.
        int[] tools = {R.string.effect_add, R.string.effect_music, R.string.effect_filter, R.string.effect_sticker,
                R.string.effect_frame, R.string.effect_fit, R.string.effect_background, R.string.effect_transition,
                R.string.effect_time};
        Class<?>[] panels = {AddFragment.class, MusicFragment.class, FilterFragment.class, StickerFragment.class,
                FrameFragment.class, FitFragment.class, BackgroundFragment.class, TransitionFragment.class,
                TimeFragment.class};
        int[] heights = {R.dimen.effect_details_layout_height_300, R.dimen.effect_details_layout_height_180,
                R.dimen.effect_details_layout_height_180, R.dimen.effect_details_layout_height_300,
                R.dimen.effect_details_layout_height_180, R.dimen.effect_details_layout_height_180,
                R.dimen.effect_details_layout_height_180, R.dimen.effect_details_layout_height_180,
                R.dimen.effect_details_layout_height_180};
        for (int i = 0; i < tools.length; i++) {
            activity.findViewById(R.id.effect_layout).findViewWithTag(tools[i]).performClick();
            idle(500);
            BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.effect_details_layout);
            assertEquals(panels[i], fragment.getClass());
            assertEquals(panelY(heights[i]), panel().getTranslationY(), 1);
            // Confirm slides the panel back down to fullHeight before the next tool is tried.
            fragment.requireView().findViewById(R.id.confirm_view).performClick();
            idle(500);
            assertEquals(fullHeight(), panel().getTranslationY(), 1);
        }
    }

    @Test
    public void pendingStoreStickerOpensTheStickerPanelAndLeavingForgetsIt() {
        // A store sticker selected before open makes the editor start on the sticker panel.
        // Destroying the editor clears that selection.
        StoreSelectionManager.getInstance().setSelectedSticker(new StoreSticker());
        open();
        assertEquals(StickerFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.effect_details_layout).getClass());
        controller.pause().stop().destroy();
        // Already destroyed here, so tearDown is told to skip it.
        controller = null;
        assertNull(StoreSelectionManager.getInstance().getSelectedSticker());
    }

    @Test
    public void typedTextIsAddedAndTouchingItOpensTheTextPanel() {
        open();
        activity.findViewById(R.id.effect_layout).findViewWithTag(R.string.effect_text).performClick();
        // The text tool shows TextInputDialog; the test dismisses it and posts InputTextEvent
        // itself.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TextInputDialog);
        ShadowDialog.getLatestDialog().dismiss();
        new InputTextEvent("Hello").post();
        idle(100);
        TextSticker text = EditorState.getInstance().getSelectedText();
        assertEquals("Hello", text.getText());
        // The new text gets the first sticker-time entry, which carries the same id.
        assertEquals(text.getId(), EditorState.getInstance().getStickerTimes().get(0).getId());
        View stickerView = activity.findViewById(R.id.sticker_view);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at sticker_view's centre is enough to open the TextFragment panel.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                stickerView.getWidth() / 2f, stickerView.getHeight() / 2f, 0));
        idle(500);
        assertEquals(TextFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.effect_details_layout).getClass());
    }

    @Test
    public void resumingReloadsThePhotoList() throws Exception {
        open();
        Recorder recorder = new Recorder();
        // Registered after open(), so only refreshes caused by the pause and resume are counted.
        // The loop waits up to about 2 s for one to arrive, and the test then expects exactly one.
        EventBus.getDefault().register(recorder);
        controller.pause().resume();
        for (int i = 0; i < 200 && recorder.refreshed == 0; i++) {
            Thread.sleep(10);
            idle(0);
        }
        EventBus.getDefault().unregister(recorder);
        assertEquals(1, recorder.refreshed);
    }

    /** Counts the photo list refreshes. */
    public static class Recorder {
        /**
         * Incremented once for each PhotoListRefreshEvent delivered while the recorder is
         * registered.
         */
        int refreshed;

        @Subscribe
        public void onPhotoListRefreshEvent(PhotoListRefreshEvent event) {
            refreshed++;
        }
    }

    @Test
    public void timeAndTransitionChangeTheFrameAtAMoment() {
        open();
        Transition fade = new Transition();
        fade.setId(1);
        // The transition index and the fade's id are both 1 before the event is posted.
        EditorState.getInstance().setTransitionIndex(1);
        TransitionSelectEvent event = new TransitionSelectEvent();
        event.setTransition(fade);
        // Choosing the fade plays from 2 s; 0.7 s later the fade is halfway between the photos.
        event.post();
        idle(700);
        int color = previewCenter();
        // A centre channel between 90 and 170 means a mix, neither pure red nor pure blue, at the
        // halfway point.
        assertTrue(Color.red(color) > 90 && Color.red(color) < 170);
        assertTrue(Color.blue(color) > 90 && Color.blue(color) < 170);
        // Each photo for 1 s: the 2 s video starts again, and 1.2 s in is the second photo.
        EditorState.getInstance().setPhotoDuration(1000);
        // Returning the transition index to 0 leaves plain cuts for the next check.
        EditorState.getInstance().setTransitionIndex(0);
        idle(100);
        // 100 ms in, the first photo shows; 1100 ms later, 1.2 s into the restart, the second
        // photo shows.
        assertEquals(Color.RED, previewCenter());
        idle(1100);
        assertEquals(Color.BLUE, previewCenter());
    }

    @Test
    public void stickerShowsOnlyWithinItsTime() throws Exception {
        open();
        // Posting the green image's path adds exactly one entry to the sticker times.
        new SelectStickerEvent(writeImage("green.png", Color.GREEN)).post();
        idle(100);
        assertEquals(1, EditorState.getInstance().getStickerTimes().size());
        // Shown in the second half of the video only.
        EditorState.getInstance().getStickerTimes().get(0).setStart(50);
        // Play starts the preview over. Red still shows at 1 s, before the sticker's time; green
        // covers the centre after the extra 3.2 s.
        activity.findViewById(R.id.play_view).performClick();
        idle(1000);
        assertEquals(Color.RED, previewCenter());
        idle(3200);
        assertEquals(Color.GREEN, previewCenter());
    }

    @Test
    public void saveExportsTheVideoAndTheSaveScreenPlaysIt() throws Exception {
        // 1000 ms per photo makes the two photos a 2 s video.
        EditorState.getInstance().setPhotoDuration(1000);
        // A silent MP3 of 100 frames (2.6 s), longer than the video.
        Music music = new Music();
        music.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3").getPath());
        try (FileOutputStream out = new FileOutputStream(music.getPath())) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            frame[2] = (byte) 0x90;
            for (int i = 0; i < 100; i++) {
                out.write(frame);
            }
        }
        // The music is set before open() so the editor starts with it already attached.
        EditorState.getInstance().setMusic(music);
        open();
        activity.findViewById(R.id.save_view).performClick();
        idle(100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicVideoSaveActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MusicVideoSaveActivity> save = Robolectric.buildActivity(MusicVideoSaveActivity.class, intent).setup();
        MusicVideoSaveActivity saveActivity = save.get();
        // Waits up to about 60 s of 20 ms sleeps for the save screen's toast.
        for (int i = 0; i < 3000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        String text = ShadowToast.getTextOfLatestToast();
        // The toast reads "Saved to " followed by the file path; cutting off the prefix leaves the
        // path.
        String path = text.substring("Saved to ".length());
        // 2 photos of 1 s at 25 frames a second, red then blue, and the song cut to 2 s.
        assertTrue(path.endsWith(".mp4"));
        // The written MP4 is read back to check its tracks and decoded frames.
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(path)));
        DemuxerTrackMeta video = demuxer.getVideoTrack().getMeta();
        assertEquals(50, video.getTotalFrames());
        assertEquals(2.0, video.getTotalDuration(), 0.01);
        assertEquals(1, demuxer.getAudioTracks().size());
        assertEquals(2.0, demuxer.getAudioTracks().get(0).getMeta().getTotalDuration(), 0.01);
        // Red has a high V (plane 2), blue a high U (plane 1); the centre of frames 10 and 40.
        assertTrue(FrameGrab.getFrameFromFile(new File(path), 10).getPlaneData(2)[180 * 360 + 180] > 60);
        assertTrue(FrameGrab.getFrameFromFile(new File(path), 40).getPlaneData(1)[180 * 360 + 180] > 60);
        // Once the save finishes, progress stands at 100 and is hidden, and the video view is
        // shown.
        assertEquals(100, ((DonutProgress) saveActivity.findViewById(R.id.save_progress_view)).getProgress(), 0);
        assertEquals(View.INVISIBLE, saveActivity.findViewById(R.id.save_progress_view).getVisibility());
        assertEquals(View.VISIBLE, saveActivity.findViewById(R.id.video_view).getVisibility());
        idle(500);
        // After 500 ms of playback, play_view is hidden; a tap on the video layout shows it again.
        assertEquals(View.INVISIBLE, saveActivity.findViewById(R.id.play_view).getVisibility());
        saveActivity.findViewById(R.id.video_layout).performClick();
        assertEquals(View.VISIBLE, saveActivity.findViewById(R.id.play_view).getVisibility());
        // Home closes the save screen and the editor.
        saveActivity.findViewById(R.id.home_view).performClick();
        idle(0);
        assertTrue(saveActivity.isFinishing());
        assertTrue(activity.isFinishing());
        // tearDown only handles the editor, so the save screen is ended here.
        save.pause().stop().destroy();
    }

    @Test
    public void unreadablePhotoFailsTheSave() throws Exception {
        // A third photo whose path doesn't exist makes the export fail. The save screen toasts the
        // failure and hides its progress view.
        PhotoSelection.getInstance().getPhotos().add(new Photo("/no/such/photo.png"));
        open();
        activity.findViewById(R.id.save_view).performClick();
        idle(100);
        ActivityController<MusicVideoSaveActivity> save = Robolectric.buildActivity(MusicVideoSaveActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Waits up to about 10 s for the failure toast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals("Saving the video failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, save.get().findViewById(R.id.save_progress_view).getVisibility());
        save.pause().stop().destroy();
    }

    @Test
    public void backClosesAPanelThenAsksBeforeLeaving() {
        open();
        activity.findViewById(R.id.effect_layout).findViewWithTag(R.string.effect_fit).performClick();
        idle(500);
        // The first back press only closes the open Fit panel, and no dialog is shown.
        activity.onBackPressed();
        idle(500);
        assertEquals(fullHeight(), panel().getTranslationY(), 1);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The second back press shows ExitEditDialog without finishing the activity; its ok view
        // then finishes the editor.
        activity.onBackPressed();
        ExitEditDialog dialog = (ExitEditDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
