/*
 * Drives FreestyleActivity with two photos, a 200×100 and a 100×200, each red on its left half and
 * green on its right. It checks what each touch or panel event does by rendering the canvas and
 * sampling pixels. Recorder is registered on the default EventBus only once the activity is set
 * up, so events posted during setup are not in it; it is unregistered before teardown. waitFor
 * polls with real sleeps and main-looper idles for results that arrive later, such as photo
 * loading, filtering and saving.
 */
package com.valrerex.musicvideomaker.photofreestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photofreestyle.view.FreestyleView;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.save.SaveActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.greenrobot.eventbus.EventBus;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import P7.SaveFinishEvent;
import Q5.SelectFilterEvent;
import R5.FilterEffect;
import background.BackgroundEvent;
import backgroundevents.SelectColorEvent;
import borderevents.BorderChangedEvent;
import doodleevents.SelectDoodleUndoEvent;
import doodleevents.ShowDoodleEvent;
import editor.EditorState;
import filter.FilterEvent;
import freestyleevents.FreestyleItemClickedEvent;
import freestyleitem.FreestyleItemUnselectedEvent;
import photoselection.PhotoSelection;
import picker.PickerSettings;
import ratioevent.ChangeRatioEvent;
import sticker.DrawableSticker;
import sticker.TextSticker;
import stickerevent.SelectStickerEvent;
import textevent.InputTextEvent;

/**
 * The freestyle editor opened with two photos (left half red, right half green), driven by touches
 * and by the panels' events; the canvas is checked by drawing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleActivityTest {

    /** Records every event posted on the bus. */
    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        /**
         * Subscribing to Object makes every posted event type arrive here, since EventBus by
         * default also matches an event's supertypes.
         */
        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    private final Recorder recorder = new Recorder();
    private ActivityController<FreestyleActivity> controller;
    private FreestyleActivity activity;
    private ViewGroup canvas;
    private ViewGroup items;

    @Before
    public void openEditor() throws Exception {
        // Mode 2 is set and the shared selection cleared, so the editor opens exactly the two
        // photos below.
        PickerSettings.getInstance().setMode(2);
        PhotoSelection.getInstance().getPhotos().clear();
        PhotoSelection.getInstance().getPhotos().add(new Photo(writePhoto("a.png", 200, 100)));
        PhotoSelection.getInstance().getPhotos().add(new Photo(writePhoto("b.png", 100, 200)));
        controller = Robolectric.buildActivity(FreestyleActivity.class).setup();
        activity = controller.get();
        EventBus.getDefault().register(recorder);
        // The canvas: display_layout of the fragment, which shares its id with the activity's
        canvas = (ViewGroup) activity.findViewById(R.id.sticker_view).getParent();
        items = activity.findViewById(R.id.freestyle_layout);
        // Photos load after setup; setup waits until the second item has its bitmap.
        waitFor(() -> ((FreestyleView) items.getChildAt(1)).getBitmap() != null);
    }

    @After
    public void closeEditor() {
        EventBus.getDefault().unregister(recorder);
        controller.pause().stop().destroy();
    }

    /**
     * Fills the bitmap green, clips a second canvas to the left width/2 columns and fills that
     * red, then saves a lossless PNG in the cache dir and returns its path. For a width of 100,
     * columns 0–49 are red.
     */
    private String writePhoto(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GREEN);
        Canvas left = new Canvas(bitmap);
        left.clipRect(0, 0, width / 2, height);
        left.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Up to 200 rounds of a 10 ms real sleep and a main-looper idle, about two seconds in all. The
     * final assertTrue fails the test if the condition still does not hold.
     */
    private void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }

    /**
     * A single-pointer event with equal down and event times, recycled once dispatched.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        // Idling after the UP runs whatever the touch posted on the main looper before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int pixel(float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    /**
     * isInstance also matches subclasses of type.
     */
    private boolean posted(Class<?> type) {
        for (Object event : recorder.events) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsOnePhotoEachAndTapSelectsAndEmptyTapUnselects() {
        // One child per photo in the freestyle layout, and the loading view is hidden once both
        // are shown.
        assertEquals(2, items.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        // The first photo sits at a third of the diagonal: red on its left, green on its right
        assertEquals(Color.RED, pixel(w / 3 - 10, h / 3));
        assertEquals(Color.GREEN, pixel(w / 3 + 10, h / 3));

        // Two thirds across and down lands on the second photo, which becomes index 1 and brings
        // up the single-photo bar.
        tap(w * 2 / 3, h * 2 / 3);
        assertTrue(posted(FreestyleItemClickedEvent.class));
        assertEquals(1, EditorState.getInstance().getSelectedIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.single_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.effect_layout).getVisibility());

        // Near the top-right corner is empty background. A tap there posts an unselect, resets the
        // index to -1 and restores the effect bar; with nothing selected, back then shows the exit
        // dialog.
        tap(w - 2, 2);
        assertTrue(posted(FreestyleItemUnselectedEvent.class));
        assertEquals(-1, EditorState.getInstance().getSelectedIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_layout).getVisibility());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitEditDialog);
    }

    @Test
    public void draggingMovesThePhoto() {
        float x = canvas.getWidth() / 3f;
        float y = canvas.getHeight() / 3f;
        // A drag from the first photo's centre down by 100 px moves the photo without selecting
        // it, so the index stays -1.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x, y + 50);
        touch(canvas, MotionEvent.ACTION_MOVE, x, y + 100);
        touch(canvas, MotionEvent.ACTION_UP, x, y + 100);
        assertEquals(-1, EditorState.getInstance().getSelectedIndex());
        // The old spot now shows the white background and the red half sits 100 px lower, where a
        // tap selects the first photo as index 0.
        assertEquals(Color.WHITE, pixel(x - 10, y));
        assertEquals(Color.RED, pixel(x - 10, y + 100));
        tap(x, y + 100);
        assertEquals(0, EditorState.getInstance().getSelectedIndex());
    }

    @Test
    public void aPickedFilterChangesOnlyTheSelectedPhoto() throws Exception {
        float x = canvas.getWidth() / 3f;
        float y = canvas.getHeight() / 3f;
        // Selecting the first photo first makes the filter apply to it alone.
        tap(x, y);
        Filter mono = new Filter();
        mono.setEffect(new FilterEffect(new float[]{0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0}));
        new FilterEvent().trigger();
        new SelectFilterEvent(mono).post();
        // The grey matrix turns the sampled red into equal red, green and blue, checked within 2.
        waitFor(() -> pixel(x - 10, y) != Color.RED);
        int grey = pixel(x - 10, y);
        assertEquals(Color.red(grey), Color.green(grey), 2);
        // 2x + 10, 2y is right of the second photo's centre, on its green half, which keeps its
        // colour.
        assertEquals(Color.GREEN, pixel(2 * x + 10, 2 * y));
        // The loading view is hidden again once filtering is done.
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void backgroundBorderAndRatioChangeTheCanvas() {
        new BackgroundEvent().post();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.effect_details_layout) instanceof BackgroundFragment);
        ImageView background = activity.findViewById(R.id.background_view);
        activity.findViewById(R.id.blur_view).performClick();
        // A blurred copy of the first photo: its middle mixes red and green
        Bitmap blurred = ((BitmapDrawable) background.getDrawable()).getBitmap();
        int middle = blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2);
        // Both channels above 50 shows the blur mixed the two halves.
        assertTrue(Color.red(middle) > 50 && Color.green(middle) > 50);

        // A colour background is chosen by setting the shared EditorState and then posting
        // SelectColorEvent.
        EditorState.getInstance().setBackgroundType(EditorState.BACKGROUND_COLOR);
        EditorState.getInstance().setBackgroundColor(Color.BLUE);
        new SelectColorEvent().post();
        assertEquals(Color.BLUE, ((ColorDrawable) background.getBackground()).getColor());
        // left is where the test expects the first photo's left edge: a quarter of the canvas's
        // shorter side left of its centre, which is at one third of the width. Two pixels further
        // left is background: blue at first, white once a 100 px border covers it.
        float left = canvas.getWidth() / 3f - Math.min(canvas.getWidth(), canvas.getHeight()) / 4f;
        assertEquals(Color.BLUE, pixel(left - 2, canvas.getHeight() / 3f));
        EditorState.getInstance().setBorderWidth(100);
        new BorderChangedEvent().post();
        assertEquals(Color.WHITE, pixel(left - 2, canvas.getHeight() / 3f));

        // Ratio position 1 makes the canvas 4:5, width/height 0.8, so 5 × width is within 5 px of
        // 4 × height.
        EditorState.getInstance().setRatioSelectedPosition(1);
        new ChangeRatioEvent().post();
        ViewGroup.LayoutParams params = canvas.getLayoutParams();
        assertEquals(4 * params.height, 5 * params.width, 5);
    }

    @Test
    public void textStickerAndDoodleAppear() throws Exception {
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // InputTextEvent carries the text itself, so no input dialog is involved, unlike the
        // collage editor's text tool.
        new InputTextEvent("Hi").post();
        waitFor(() -> stickerView.getCurrentSticker() instanceof TextSticker);
        assertEquals("Hi", ((TextSticker) stickerView.getCurrentSticker()).getText());
        new SelectStickerEvent("file:///android_asset/Stickers/Sticker1/1.png").post();
        waitFor(() -> stickerView.getCurrentSticker() instanceof DrawableSticker);

        new ShowDoodleEvent().post();
        View doodle = activity.findViewById(R.id.doodle_view);
        // The row 5 px above the bottom; its colour before drawing is captured so the undo can be
        // compared with it.
        float y = canvas.getHeight() - 5;
        int before = pixel(canvas.getWidth() / 2f, y);
        // The stroke goes to the doodle view rather than the canvas, from x 10 through the middle
        // to width − 10.
        touch(doodle, MotionEvent.ACTION_DOWN, 10, y);
        touch(doodle, MotionEvent.ACTION_MOVE, canvas.getWidth() / 2f, y);
        touch(doodle, MotionEvent.ACTION_UP, canvas.getWidth() - 10, y);
        assertEquals(Color.BLACK, pixel(canvas.getWidth() / 2f, y));
        new SelectDoodleUndoEvent().post();
        assertEquals(before, pixel(canvas.getWidth() / 2f, y));
    }

    @Test
    public void saveWritesTheCanvasAndOpensTheSaveScreen() throws Exception {
        // A blue background makes the corner clearly different from the photos in the saved image.
        EditorState.getInstance().setBackgroundType(EditorState.BACKGROUND_COLOR);
        EditorState.getInstance().setBackgroundColor(Color.BLUE);
        new SelectColorEvent().post();
        activity.findViewById(R.id.save_view).performClick();
        assertEquals(SaveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Save starts SaveActivity at once; the file's path arrives later in a SaveFinishEvent,
        // and the last one's path is kept.
        waitFor(() -> posted(SaveFinishEvent.class));
        String path = null;
        for (Object event : recorder.events) {
            if (event instanceof SaveFinishEvent) {
                path = ((SaveFinishEvent) event).getPath();
            }
        }
        assertNotNull(path);
        assertTrue(path.endsWith(".png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image's longer side is 1080 px, whatever the canvas's on-screen size.
        assertEquals(1080, Math.max(saved.getWidth(), saved.getHeight()));
        // The corner at (2,2) is the blue background, while a point just left of a third across,
        // at a third down, is covered by the first photo.
        assertEquals(Color.BLUE, saved.getPixel(2, 2));
        assertNotEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 3 - 20, saved.getHeight() / 3));
    }
}
