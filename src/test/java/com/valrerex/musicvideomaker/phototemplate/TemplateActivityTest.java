/*
 * Robolectric tests of TemplateActivity, with native graphics so that drawn pixels are real. setUp
 * writes two small PNGs, puts them in PhotoSelection and installs a two-slot template in
 * EditorState. It then waits for the loading view to turn invisible before caching the slot
 * container. Tests touch slots, post editor events and either sample pixels by drawing a slot into
 * a bitmap or decode the saved file. Because the editor loads and saves asynchronously, waitFor
 * pumps the main looper between short sleeps.
 */
package com.valrerex.musicvideomaker.phototemplate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.phototemplate.view.TemplateView;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.save.SaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import Q5.SelectFilterEvent;
import R5.FilterEffect;
import editor.EditorState;
import filter.FilterEvent;
import files.FileUtils;
import photoselection.PhotoSelection;
import picker.PickerSettings;
import rotateevent.RotateMoveRightEvent;
import templateevent.TemplatesEvent;

/**
 * The template editor with the two-slot template "Duo" and two photos: one slot per photo, a tap
 * selects a slot, a long-press drag swaps photos, the rotate panel's events move a photo, and Save
 * writes a PNG of the template's size and opens the save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateActivityTest {

    /**
     * Kept so the last test can pause and resume the activity after switching templates.
     */
    private ActivityController<TemplateActivity> controller;
    private TemplateActivity activity;
    /**
     * Container whose children are the slot views. waitForCanvas refreshes it, because a template
     * switch rebuilds the container.
     */
    private ViewGroup slots;

    /**
     * A 40x40 PNG photo, left half one colour, right half another.
     */
    private static String photo(String name, int left, int right) throws Exception {
        // The whole bitmap is filled with the left colour, then the clip limits drawColor to x 20
        // to 40, the right half.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(20, 0, 40, 40);
        canvas.drawColor(right);
        // Written to the JVM temp directory so that a Photo can load it by path.
        File file = new File(System.getProperty("java.io.tmpdir"), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Runs up to 200 rounds of idle plus a 20 ms sleep, about 4 s, and stops early once done
        // holds. A final idle runs either way and no error is raised on timeout, so the assertions
        // that follow decide the outcome.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // The selection is a shared singleton, so it is cleared before the two photos are added.
        List<Photo> photos = PhotoSelection.getInstance().getPhotos();
        photos.clear();
        photos.add(new Photo(photo("split", Color.RED, Color.BLUE)));
        photos.add(new Photo(photo("green", Color.GREEN, Color.GREEN)));
        Template template = new Template();
        template.setName("Duo");
        template.setWidth(1080);
        template.setHeight(1350);
        // Two rectangles separated by a semicolon, one per photo. The first, 60,60 to 1020,660, is
        // the area the save test samples.
        template.setConfig("60,60,1020,660;60,690,1020,1290");
        template.setLocalPath("file:///android_asset/templates/102.png");
        EditorState.getInstance().setTemplate(template);
        // -1 means no slot is selected when the editor opens.
        EditorState.getInstance().setSelectedIndex(-1);
        // Mode 3 is the same value savedWork passes when it locates the saved-works directory.
        PickerSettings.getInstance().setMode(3);

        controller = Robolectric.buildActivity(TemplateActivity.class).setup();
        activity = controller.get();
        waitForCanvas();
    }

    private void waitForCanvas() throws Exception {
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.INVISIBLE);
        slots = activity.findViewById(R.id.template_layout);
    }

    private int pixel(int slot, int dx) {
        // Draws one slot into a bitmap of its own size and reads a pixel on its middle row, dx
        // pixels from the centre. A dx of -3 or 3 falls on either side of a split photo's colour
        // boundary.
        View view = slots.getChildAt(slot);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2 + dx, view.getHeight() / 2);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsOneSlotPerPhotoWithItsPhoto() {
        assertEquals(2, slots.getChildCount());
        assertTrue(slots.getChildAt(0) instanceof TemplateView);
        assertEquals(Color.RED, pixel(0, -3));
        assertEquals(Color.BLUE, pixel(0, 3));
        assertEquals(Color.GREEN, pixel(1, 0));
    }

    @Test
    public void tapSelectsSlotAndShowsSingleBar() {
        View slot = slots.getChildAt(1);
        touch(slot, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(getMainLooper()).idle();
        assertTrue(slot.isSelected());
        assertEquals(1, EditorState.getInstance().getSelectedIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.single_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.effect_layout).getVisibility());
    }

    @Test
    public void backLeavesSlotThenAsksBeforeLeavingUnsavedWork() {
        View slot = slots.getChildAt(0);
        touch(slot, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot, MotionEvent.ACTION_UP, 10, 10);
        // The first back only clears the selection and hides the single-photo bar. The second,
        // with the work unsaved, shows ExitEditDialog instead of finishing.
        activity.onBackPressed();
        assertEquals(-1, EditorState.getInstance().getSelectedIndex());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.single_layout).getVisibility());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitEditDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rotateEventMovesSelectedPhoto() {
        View slot = slots.getChildAt(0);
        touch(slot, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot, MotionEvent.ACTION_UP, 10, 10);
        // With slot 0 selected, the move shifts its photo right, so red now covers the point 3 px
        // right of centre; slot 1 is untouched.
        new RotateMoveRightEvent().post();
        assertEquals(Color.RED, pixel(0, 3));
        assertEquals(Color.GREEN, pixel(1, 0));
    }

    @Test
    public void pickedFilterChangesTheSelectedSlotsPhoto() throws Exception {
        View slot = slots.getChildAt(0);
        touch(slot, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot, MotionEvent.ACTION_UP, 10, 10);
        Filter mono = new Filter();
        // A 4x5 colour matrix whose red, green and blue rows share the weights 0.299, 0.587 and
        // 0.114. Every output channel is therefore equal and the photo turns grey, while the last
        // row keeps alpha.
        mono.setEffect(new FilterEffect(new float[]{0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0}));
        // The filter tool is triggered before the filter selection is posted.
        new FilterEvent().trigger();
        new SelectFilterEvent(mono).post();
        // Filtering is asynchronous, so the test waits until the pixel 20 px left of centre is no
        // longer pure red, then checks that its red and green are within 2 of each other.
        waitFor(() -> pixel(0, -20) != Color.RED);
        int grey = pixel(0, -20);
        assertEquals(Color.red(grey), Color.green(grey), 2);
        assertEquals(Color.GREEN, pixel(1, 0));
    }

    @Test
    public void longPressDragSwapsPhotos() {
        String first = PhotoSelection.getInstance().getPhotos().get(0).getPath();
        View from = slots.getChildAt(0);
        View to = slots.getChildAt(1);
        touch(from, MotionEvent.ACTION_DOWN, 10, 10);
        // Idling for one second with the finger down passes the long-press delay and starts the
        // drag.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up point is in slot 0's coordinates: the gap between the two slots' tops, plus 10,
        // lands inside slot 1.
        touch(from, MotionEvent.ACTION_UP, 10, to.getTop() - from.getTop() + 10);
        shadowOf(getMainLooper()).idle();
        // The split photo's path is now second in the selection, and each slot shows the other's
        // photo.
        assertEquals(first, PhotoSelection.getInstance().getPhotos().get(1).getPath());
        assertEquals(Color.GREEN, pixel(0, 0));
        assertEquals(Color.RED, pixel(1, -3));
    }

    private static Bitmap savedWork() {
        // Decodes the first file in the saved-works directory. A missing directory (null array),
        // an empty one or an unreadable file ends in the catch and returns null, which waitFor
        // treats as not yet saved.
        File[] files = new File(FileUtils.getSavedWorksDir(3)).listFiles();
        try (FileInputStream in = new FileInputStream(files[0])) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void saveWritesTemplateSizedPngAndOpensSaveScreen() throws Exception {
        activity.findViewById(R.id.save_view).performClick();
        assertEquals(SaveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> savedWork() != null);
        Bitmap saved = savedWork();
        assertEquals(1080, saved.getWidth());
        assertEquals(1350, saved.getHeight());
        // Slot 1 (60,60-1020,660) shows the split photo; the frame is the template's image.
        assertEquals(Color.RED, saved.getPixel(300, 360));
        // x 300 and 800 lie on either side of slot 1's centre at 540, so they hit the red and blue
        // halves of the split photo.
        assertEquals(Color.BLUE, saved.getPixel(800, 360));
        // (20,20) lies outside both slots, so it takes the colour of the template image.
        assertEquals(Color.rgb(66, 165, 245), saved.getPixel(20, 20));
    }

    @Test
    public void templatesToolSwitchesTemplate() throws Exception {
        new TemplatesEvent().post();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("FROM", 0));
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView listView = list.findViewById(R.id.template_list_view);
        // The list is measured and laid out by hand at 4000 px tall, so a holder exists for
        // position 3 to click.
        listView.measure(0, 0);
        listView.layout(0, 0, 320, 4000);
        listView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(list.isFinishing());

        // Pause and resume make the editor reload with the chosen template, now three slots;
        // waitForCanvas then re-reads the container.
        controller.pause().resume();
        waitForCanvas();
        assertEquals(3, slots.getChildCount());
        assertEquals(Color.GREEN, pixel(1, 0));
    }
}
