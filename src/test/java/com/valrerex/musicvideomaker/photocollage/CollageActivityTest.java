/*
 * Drives CollageActivity through events posted on its bus and through touches, then checks results
 * by rendering the collage canvas into a bitmap and sampling pixels. Setup stores a 200×100 photo
 * in PhotoSelection before the activity is built and waits until the canvas shows its red half.
 * Teardown runs the lifecycle to destroy and then closes host. The PanelHost helpers touch, idle,
 * item and waitUntil do the clicking and polling. host's per-type event counts let tests wait for
 * results that arrive later, such as crop, filter and save.
 */
package com.valrerex.musicvideomaker.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;
import com.valrerex.musicvideomaker.photomodule.layout.LayoutFragment;
import com.valrerex.musicvideomaker.photomodule.layout.layout1.Layout11View;
import com.valrerex.musicvideomaker.photomodule.layout.layout1.Layout1FitView;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.save.SaveActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import P7.SaveFinishEvent;
import Q5.SelectFilterEvent;
import R5.FilterEffect;
import crop.CropFinishEvent;
import doodle.DoodleEvent;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import filter.FilterEvent;
import filterevent.FilterFinishEvent;
import home.HomeEvent;
import layout.LayoutEvent;
import layout.LayoutItemClickedEvent;
import layout.StartDragLayoutItemEvent;
import layout.StopDragLayoutItemEvent;
import photoedit.DeleteEvent;
import photoselection.PhotoSelection;
import picker.PickerSettings;
import sticker.DrawableSticker;
import sticker.TextSticker;
import stickerevent.SelectStickerEvent;
import text.TextEvent;

/**
 * The collage editor opened as the picker opens it, with one photo (left half red, right half
 * green); the canvas is checked by drawing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * host listens from before the activity is built until closeEditor closes it; tests read its
     * counts and its recorded events.
     */
    private final PanelHost host = new PanelHost();
    private ActivityController<CollageActivity> controller;
    private CollageActivity activity;
    private ViewGroup canvas;

    @Before
    public void openEditor() throws Exception {
        // Mode 1 is set on the shared PickerSettings before the activity opens.
        PickerSettings.getInstance().setMode(1);
        // Green everywhere first; the clip then limits the red fill to x 0–99, so the left half is
        // red and the right half green.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Canvas left = new Canvas(photo);
        left.clipRect(0, 0, 100, 100);
        left.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor is built after this, so it starts with the photo already in the shared
        // selection.
        PhotoSelection.getInstance().getPhotos().add(new Photo(file.getPath()));
        host.listen();
        controller = Robolectric.buildActivity(CollageActivity.class).setup();
        activity = controller.get();
        canvas = activity.findViewById(R.id.collage_layout);
        // The photo is drawn later, so setup waits until a quarter of the way across the canvas,
        // inside the left half, shows red.
        PanelHost.waitUntil(() -> pixel(canvas.getWidth() / 4f, canvas.getHeight() / 2f) == Color.RED);
    }

    @After
    public void closeEditor() {
        // Pauses, stops and destroys the activity before host stops listening.
        controller.pause().stop().destroy();
        host.close();
    }

    /**
     * Each call renders the whole canvas into a new bitmap, so it sees the current state;
     * coordinates are truncated to whole pixels.
     */
    private int pixel(float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    private ViewGroup cells() {
        return activity.findViewById(R.id.cells_layout);
    }

    /**
     * The bitmap shown by the first cell, used to measure crop results; it assumes that cell's
     * drawable is a BitmapDrawable.
     */
    private Bitmap cellPhoto() {
        return ((BitmapDrawable) ((LayoutView) cells().getChildAt(0)).getCurrentView().getDrawable()).getBitmap();
    }

    @Test
    public void showsThePhotoAndATappedCellOpensTheBar() {
        assertTrue(cells().getChildAt(0) instanceof Layout1FitView);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildCount());
        // the photo covers the square canvas: red on the left, green on the right
        assertEquals(canvas.getWidth(), canvas.getHeight());
        // Sampling at a quarter and at three quarters of the width lands in each half of the
        // photo.
        assertEquals(Color.GREEN, pixel(canvas.getWidth() * 3 / 4f, canvas.getHeight() / 2f));

        // A tap at the centre posts one LayoutItemClickedEvent and selects cell 0, which swaps the
        // effect bar for the single-cell bar.
        PanelHost.touch(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0);
        PanelHost.idle();
        assertEquals(1, host.count(LayoutItemClickedEvent.class));
        assertEquals(0, EditorState.getInstance().getSelectedIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.single_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.effect_layout).getVisibility());

        // a long-pressed cell floats a copy of its photo until released
        ViewGroup dragLayout = activity.findViewById(R.id.drag_layout);
        // The drag events are posted directly; start adds one child to the drag layout and stop
        // removes it.
        new StartDragLayoutItemEvent().post();
        assertEquals(1, dragLayout.getChildCount());
        new StopDragLayoutItemEvent().post();
        assertEquals(0, dragLayout.getChildCount());

        // back leaves the bar, then asks before leaving
        activity.onBackPressed();
        // The first back clears the selection to -1 and brings the effect bar back, with no dialog
        // yet.
        assertEquals(-1, EditorState.getInstance().getSelectedIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitEditDialog);
    }

    @Test
    public void aShapedLayoutClipsThePhotoAndARatioReshapesTheCanvas() {
        // the layout tool's panel, second entry: the circle
        new LayoutEvent().post();
        PanelHost.idle();
        // Item 1 of the layout list replaces the fit cell with a Layout11View.
        PanelHost.item(activity.findViewById(R.id.layout_list_view), 1).performClick();
        assertTrue(cells().getChildAt(0) instanceof Layout11View);
        PanelHost.idle();
        // the circle keeps the photo in the middle; the corner shows the white background
        assertEquals(Color.WHITE, pixel(1, 1));
        assertEquals(Color.RED, pixel(canvas.getWidth() / 3f, canvas.getHeight() / 2f));
        assertEquals(Color.GREEN, pixel(canvas.getWidth() * 2 / 3f, canvas.getHeight() / 2f));

        activity.findViewById(R.id.ratio_entrance_layout).performClick();
        // Ratio entry 1 gives width/height 0.8 (4:5), checked within 0.01; FreestyleActivityTest
        // sees the same 4:5 for ratio position 1.
        PanelHost.item(activity.findViewById(R.id.ratio_list_view), 1).performClick();
        ViewGroup.LayoutParams params = canvas.getLayoutParams();
        assertEquals(0.8f, (float) params.width / params.height, 0.01f);
    }

    @Test
    public void backWithAPanelOpenOnlyClosesThePanel() {
        new LayoutEvent().post();
        PanelHost.idle();
        // The layout event puts a LayoutFragment into the details container and marks the activity
        // as editing.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.effect_details_layout) instanceof LayoutFragment);
        assertTrue(activity.isEditing());
        // With a panel open, back only closes it: isEditing becomes false and no exit dialog
        // appears.
        activity.onBackPressed();
        assertFalse(activity.isEditing());
        assertNull(ShadowDialog.getLatestDialog());
        // HomeEvent finishes the activity with no dialog in between.
        new HomeEvent().post();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void barToolsWorkOnTheSelectedCell() throws Exception {
        PanelHost.touch(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0);
        // the bar's rotate, then the panel's quarter turn brings the red half to the top
        PanelHost.item(activity.findViewById(R.id.single_list_view), 4).performClick();
        PanelHost.idle();
        activity.findViewById(R.id.rotate_view).performClick();
        // After the turn, red is sampled on the centre column above the middle and green below it.
        assertEquals(Color.RED, pixel(canvas.getWidth() / 2f, canvas.getHeight() / 4f));
        assertEquals(Color.GREEN, pixel(canvas.getWidth() / 2f, canvas.getHeight() * 3 / 4f));

        // the bar's crop: 1:1 leaves the middle 100x100 of the photo in the cell; 16:9 is cut from
        // the photo as it was, not from the square
        PanelHost.item(activity.findViewById(R.id.single_list_view), 3).performClick();
        PanelHost.idle();
        PanelHost.item(activity.findViewById(R.id.ratio_list_view), 0).performClick();
        // Each crop posts a CropFinishEvent, so the first crop waits for one event and the second
        // for more than one, together with the new cell width. Ratio 0 (1:1) on the 200×100 photo
        // keeps its full 100 height and the middle 100 columns.
        PanelHost.waitUntil(() -> host.count(CropFinishEvent.class) > 0 && cellPhoto().getWidth() == 100);
        assertEquals(100, cellPhoto().getWidth());
        assertEquals(100, cellPhoto().getHeight());
        // Ratio 8 (16:9) cut from the 200×100 photo keeps height 100 and width 100 × 16 ÷ 9 ≈
        // 177.8, shown as 178. Cut from the square instead, it would be 100 wide and about 56
        // high.
        PanelHost.item(activity.findViewById(R.id.ratio_list_view), 8).performClick();
        PanelHost.waitUntil(() -> host.count(CropFinishEvent.class) > 1 && cellPhoto().getWidth() == 178);
        assertEquals(178, cellPhoto().getWidth());
        assertEquals(100, cellPhoto().getHeight());
        activity.findViewById(R.id.ratio_confirm_view).performClick();
        // Confirming the ratio hides the panel, counted as one HideEffectDetailsEvent.
        assertEquals(1, host.count(HideEffectDetailsEvent.class));

        Filter mono = new Filter();
        // The first three groups of five values are identical, so filtered red, green and blue
        // come out equal. A pure red pixel gives about 0.299 × 255 ≈ 76 in each channel.
        mono.setEffect(new FilterEffect(new float[]{0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0}));
        new FilterEvent().trigger();
        new SelectFilterEvent(mono).post();
        // Waits for the FilterFinishEvent, then for the redraw to change the sampled pixel.
        PanelHost.waitUntil(() -> host.count(FilterFinishEvent.class) > 0);
        PanelHost.waitUntil(() -> pixel(canvas.getWidth() / 4f, canvas.getHeight() / 2f) != Color.RED);
        int grey = pixel(canvas.getWidth() / 4f, canvas.getHeight() / 2f);
        // Red and green of the result may differ by 2 to allow for rounding.
        assertEquals(Color.red(grey), Color.green(grey), 2);

        // Deleting the selected photo empties the shared selection, shows the effect bar and
        // leaves the white background.
        new DeleteEvent().trigger();
        assertTrue(PhotoSelection.getInstance().getPhotos().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_layout).getVisibility());
        PanelHost.waitUntil(() -> pixel(canvas.getWidth() / 4f, canvas.getHeight() / 2f) == Color.WHITE);
        assertEquals(Color.WHITE, pixel(canvas.getWidth() / 4f, canvas.getHeight() / 2f));
    }

    @Test
    public void theDoodlePanelDrawsAStrokeOnTheCanvasAndUndoesIt() {
        // opened a second time, the new panel replaces the closed one
        new DoodleEvent().post();
        PanelHost.idle();
        new HideEffectDetailsEvent().post();
        new DoodleEvent().post();
        PanelHost.idle();
        float y = canvas.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN at x 10 and an UP at width − 10 on the middle row. The stroke crosses the
        // quarter-width sample point, which turns black until undo shows the red photo beneath.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, canvas.getWidth() - 10, y, 0));
        assertEquals(Color.BLACK, pixel(canvas.getWidth() / 4f, y));
        activity.findViewById(R.id.undo_view).performClick();
        assertEquals(Color.RED, pixel(canvas.getWidth() / 4f, y));
    }

    @Test
    public void textAndStickerAppearOnTheCanvas() throws Exception {
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // the text tool's input dialog
        new TextEvent().post();
        // The text event shows an input dialog, which is the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.text_view)).setText("Hi");
        input.findViewById(R.id.confirm_view).performClick();
        // The text sticker appears later, so this waits until it is the current sticker.
        PanelHost.waitUntil(() -> stickerView.getCurrentSticker() instanceof TextSticker);
        assertEquals("Hi", ((TextSticker) stickerView.getCurrentSticker()).getText());
        // The asset URI adds a drawable sticker, which takes over as the current one.
        new SelectStickerEvent("file:///android_asset/Stickers/Sticker1/1.png").post();
        PanelHost.waitUntil(() -> stickerView.getCurrentSticker() instanceof DrawableSticker);
        assertTrue(stickerView.getCurrentSticker() instanceof DrawableSticker);
    }

    @Test
    public void saveWritesTheCanvasAndOpensTheSaveScreen() throws Exception {
        // Save starts SaveActivity right away; the written file's path comes later in a
        // SaveFinishEvent.
        activity.findViewById(R.id.save_view).performClick();
        assertEquals(SaveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PanelHost.waitUntil(() -> host.count(SaveFinishEvent.class) > 0);
        String path = null;
        // If more than one SaveFinishEvent arrived, the last one's path is kept.
        for (Object event : host.events) {
            if (event instanceof SaveFinishEvent) {
                path = ((SaveFinishEvent) event).getPath();
            }
        }
        assertNotNull(path);
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image has the canvas's pixel size and keeps the red left half.
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The first insert made through the content resolver registers the saved path as its DATA
        // column.
        assertEquals(path, resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }
}
