/*
 * Builds the collage canvas from EditorState and changes it as the editor's panels post events on
 * the main thread. Photos are decoded on a TaskRunner into bitmaps, which are kept so that a new
 * layout view can be filled without decoding again. The selected cell's index lives in
 * EditorState, -1 meaning none, and the move, zoom, turn and background handlers read it from
 * there. Stickers and texts go on a StickerView, and doodles on a SketchView that takes touches
 * only while the doodle panel is open. Save renders the collage box into a bitmap and hands it to
 * WorkSaver.
 */
package com.valrerex.musicvideomaker.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.filter.FilterSession;
import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;
import com.valrerex.musicvideomaker.photomodule.layout.layout1.view.Layout1FitItemView;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;
import com.valrerex.musicvideomaker.photomodule.ratio.RatioBox;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yinghe.whiteboardlib.view.SketchView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import Q5.SelectFilterEvent;
import adjustevent.AdjustFinishEvent;
import app.editor.EditorHelper;
import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;
import blur.BlurRequest;
import borderevents.BorderChangedEvent;
import bus.EventBusHelper;
import collagepresenter.CollagePresenter;
import crop.CropFinishEvent;
import doodleevents.HideDoodleEvent;
import doodleevents.SelectDoodleColorEvent;
import doodleevents.SelectDoodlePenEvent;
import doodleevents.SelectDoodleRedoEvent;
import doodleevents.SelectDoodleSizeEvent;
import doodleevents.SelectDoodleUndoEvent;
import doodleevents.ShowDoodleEvent;
import editor.EditorState;
import files.WorkSaver;
import filter.FilterEvent;
import filterevent.FilterFinishEvent;
import frameapply.SelectFrameEvent;
import layout.LayoutItemUnselectedEvent;
import layoutevent.HideSingleLayoutEvent;
import layoutevent.LayoutChangedEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import ratioevent.ChangeRatioEvent;
import replaceevent.ReplacePhotoFinishEvent;
import rotateevent.RotateMoveBottomEvent;
import rotateevent.RotateMoveLeftEvent;
import rotateevent.RotateMoveRightEvent;
import rotateevent.RotateMoveTopEvent;
import rotateevent.RotateResetEvent;
import rotateevent.RotateRotateEvent;
import rotateevent.RotateZoomInEvent;
import rotateevent.RotateZoomOutEvent;
import runner.TaskRunner;
import save.SaveEvent;
import sketch.SketchData;
import sticker.DeleteAction;
import sticker.DrawableSticker;
import sticker.EditAction;
import sticker.FlipAction;
import sticker.StickerIcon;
import sticker.TextSticker;
import sticker.TextStickerListener;
import sticker.TextStyler;
import stickerevent.SelectStickerEvent;
import text.ConfirmTextEvent;
import textevent.InputTextEvent;
import textevents.UnSelectTextStickerEvent;

/**
 * The collage canvas: the layout EditorState holds (the full photo, or the photo clipped to a
 * shape) sized to the chosen ratio in the canvas area, its cells filled with the editor's photos
 * in order (decoded off the main thread), over the chosen background and under the frame, the
 * stickers, the texts and the doodle. Tapping a cell selects it for the single-item bar, whose
 * tools work on that cell: filter, adjust, crop and replace edit its photo, which is then shown
 * again; the rotate panel moves, zooms, turns and resets it. Save draws the canvas at its size
 * into a PNG in the collage works folder and MediaStore and tells the save screen.
 */
public class ShowFragment extends BaseFragment implements EditorHelper.Background {

    /**
     * Passed to EditorHelper.decode for each cell's photo.
     */
    private static final int PHOTO_MAX_SIDE = 1024;
    /**
     * Zoom in scales by this and zoom out by its inverse, so one step in and one out give back the
     * same scale.
     */
    private static final float ZOOM_STEP = 1.1f;

    private final TaskRunner runner = new TaskRunner();
    private FrameLayout collageLayout;
    private FrameLayout cellsLayout;
    private ImageView backgroundView;
    private ImageView frameView;
    private StickerView stickerView;
    private SketchView sketchView;
    private LayoutView layoutView;
    /**
     * Bitmaps of the last finished load, index i for cell i; showLayout reuses them and
     * updateBackground blurs from them.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Keeps the filter panel's state between restart() on FilterEvent and each apply().
     */
    private final FilterSession filterSession = new FilterSession();
    private TextStyler textStyler;

    private StickerView.OnStickerOperationListener stickerListener = new TextStickerListener() {
        /**
         * A tapped text is selected for the text panel; any other sticker becomes the selected one.
         */
        @Override
        public void onStickerClicked(Sticker sticker) {
            select(sticker);
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
            // The selection in EditorState is cleared for any deleted sticker, text or not.
            EditorState.getInstance().setSelectedSticker(null);
            forgetText();
        }
    };

    public static ShowFragment newInstance() {
        return new ShowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the handlers run only while this view
        // exists.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        collageLayout = view.findViewById(R.id.collage_layout);
        cellsLayout = view.findViewById(R.id.cells_layout);
        backgroundView = view.findViewById(R.id.background_view);
        frameView = view.findViewById(R.id.frame_view);
        initStickerView(view);
        initSketchView(view);
        // A new view starts with no cell selected, whatever EditorState held before.
        EditorState.getInstance().setSelectedIndex(-1);
        // The order matters: the box is sized, then showLayout makes layoutView, which loadPhotos'
        // callback then fills.
        resize();
        showLayout();
        loadPhotos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        // The styler was registered in initStickerView and would otherwise keep getting text
        // events.
        EventBusHelper.unregister(textStyler);
    }

    private void initStickerView(View view) {
        stickerView = view.findViewById(R.id.sticker_view);
        stickerView.setOnStickerOperationListener(stickerListener);
        // Delete sits at position 0, flip and edit share position 1, and zoom is at 3, the same
        // places the preview uses.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_delete), 0);
        deleteIcon.setIconEvent(new DeleteAction());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_flip), 1);
        flipIcon.setIconEvent(new FlipAction());
        StickerIcon editIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_edit), 1);
        editIcon.setIconEvent(new EditAction());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon));
        // Redraws the sticker view when a text's look changes.
        textStyler = new TextStyler(getContext(), new Runnable() {
            @Override
            public void run() {
                stickerView.invalidate();
            }
        });
        // Registered so the styler gets the text panel's events itself; unregistered in
        // onDestroyView.
        EventBusHelper.register(textStyler);
    }

    private void initSketchView(View view) {
        sketchView = view.findViewById(R.id.doodle_view);
        // Touches stay with the canvas until ShowDoodleEvent; the stroke type, color and size
        // start from EditorState's doodle settings.
        sketchView.setTouchEnable(false);
        sketchView.setSketchData(new SketchData());
        sketchView.setEditMode(1);
        sketchView.setStrokeType(EditorState.getInstance().getDoodleStrokeType());
        sketchView.setStrokeColor(EditorState.getInstance().getDoodleStrokeColor());
        sketchView.setSize(EditorState.getInstance().getDoodleSize());
    }

    /**
     * The largest box of the chosen ratio in the canvas area, as wide as the screen at most.
     */
    private void resize() {
        // RatioBox.fit returns the width as box[0] and the height as box[1] for the canvas area's
        // height.
        int[] box = RatioBox.fit(CollagePresenter.getShowHeight());
        ViewGroup.LayoutParams params = collageLayout.getLayoutParams();
        params.width = box[0];
        params.height = box[1];
        collageLayout.setLayoutParams(params);
    }

    /**
     * Puts in the view of EditorState's layout (until one is chosen, the one at the selected
     * list position), with the photos already loaded.
     */
    private void showLayout() {
        Layout layout = EditorState.getInstance().getSelectedLayout();
        // With no layout chosen, a Layout is built with only its id set from the list position.
        if (layout == null) {
            layout = new Layout();
            layout.setId(EditorState.getInstance().getLayoutSelectedPosition());
        }
        // The selection is dropped first, because its cell view goes away with the old layout
        // view.
        unselectCell(true);
        layoutView = LayoutView.newInstance(getContext(), layout);
        // The cells get the bitmaps already in hand, so a new layout shows the photos at once
        // without a new load.
        for (int i = 0; i < bitmaps.size(); i++) {
            layoutView.setBitmap(i, bitmaps.get(i));
        }
        cellsLayout.removeAllViews();
        cellsLayout.addView(layoutView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the editor's photos off the main thread and shows photo i in cell i; a cell left
     * without a photo is emptied.
     */
    private void loadPhotos() {
        // A copy of the list, so the worker reads a fixed list even if EditorState changes
        // meanwhile; the application context is used off the main thread.
        final List<Photo> photos = new ArrayList<>(EditorState.getInstance().getPhotos());
        final Context context = getContext().getApplicationContext();
        runner.execute(new Callable<List<Bitmap>>() {
            @Override
            public List<Bitmap> call() {
                List<Bitmap> loaded = new ArrayList<>();
                for (Photo photo : photos) {
                    // Each result is added whatever decode returns, so photo i stays at index i.
                    loaded.add(EditorHelper.decode(context, photo.getPath(), PHOTO_MAX_SIDE));
                }
                return loaded;
            }
        }, new TaskRunner.Callback<List<Bitmap>>() {
            @Override
            public void onSuccess(List<Bitmap> loaded) {
                // Runs to the larger count so that cells which had a photo but have none now are
                // emptied: 4 old bitmaps and 3 new fill cells 0 to 2 and empty cell 3.
                for (int i = 0; i < Math.max(bitmaps.size(), loaded.size()); i++) {
                    layoutView.setBitmap(i, i < loaded.size() ? loaded.get(i) : null);
                }
                // Stored after the loop, whose bound still needs the old count.
                bitmaps = loaded;
                Log.i("myc", "collage canvas shows " + loaded.size() + " photos");
            }

            // On failure the cells and bitmaps keep what they had.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * Unselects the selected cell, telling the editor when post is set.
     */
    private void unselectCell(boolean post) {
        // Nothing to do, and no event posted, when no cell is selected.
        if (EditorState.getInstance().getSelectedIndex() < 0) {
            return;
        }
        EditorState.getInstance().setSelectedIndex(-1);
        // layoutView is null on the first showLayout, which calls this before making it.
        if (layoutView != null && layoutView.getCurrentView() != null) {
            layoutView.getCurrentView().setSelected(false);
        }
        // HideSingleLayoutEvent unselects with post false, so no LayoutItemUnselectedEvent answers
        // it.
        if (post) {
            new LayoutItemUnselectedEvent().post();
        }
    }

    /**
     * A copy of the selected cell's photo, half its size and faded, for the editor to float
     * while the cell is dragged.
     */
    public View createDragView() {
        // getCurrentView is used without a check, so this must only be called while a cell is
        // current.
        Layout1FitItemView cell = layoutView.getCurrentView();
        ImageView dragView = new ImageView(getContext());
        if (cell.getDrawable() != null) {
            // A new drawable from the cell's constant state, so the drag view does not take the
            // cell's own drawable.
            dragView.setImageDrawable(cell.getDrawable().getConstantState().newDrawable());
        }
        // Half the cell's width and height.
        dragView.setLayoutParams(new FrameLayout.LayoutParams(cell.getWidth() / 2, cell.getHeight() / 2));
        dragView.setAlpha(0.5f);
        return dragView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutChangedEvent(LayoutChangedEvent event) {
        // showLayout reuses the loaded bitmaps, so no decoding is needed.
        showLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRatioEvent(ChangeRatioEvent event) {
        unselectCell(true);
        // Only the box is resized; the layout view, set to MATCH_PARENT, follows it.
        resize();
    }

    /**
     * The cells are made again with the new spacing and corners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBorderChangedEvent(BorderChangedEvent event) {
        // The selection is dropped first, as its cell is made again.
        unselectCell(true);
        layoutView.initialize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSingleLayoutEvent(HideSingleLayoutEvent event) {
        // Unselects without posting, as the bar is already being hidden.
        unselectCell(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent event) {
        // Each photo change decodes the whole list again and refills every cell in order.
        loadPhotos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event) {
        loadPhotos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplacePhotoFinishEvent(ReplacePhotoFinishEvent event) {
        loadPhotos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropFinishEvent(CropFinishEvent event) {
        loadPhotos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustFinishEvent(AdjustFinishEvent event) {
        loadPhotos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterFinishEvent(FilterFinishEvent event) {
        loadPhotos();
    }

    /**
     * The filter panel opens: its choices start again from the photo as it is now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(FilterEvent event) {
        filterSession.restart();
    }

    /**
     * A filter was picked: it is applied to the selected cell's photo, or to the first photo when
     * the strip's filter opened the panel with no cell selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFilterEvent(final SelectFilterEvent event) {
        EditorState state = EditorState.getInstance();
        // With no photos the event is ignored before the session sees it.
        if (state.getPhotos().isEmpty()) {
            return;
        }
        filterSession.apply(event);
    }

    private Layout1FitItemView selectedCell() {
        // null when no cell is selected, so the move, zoom, turn and reset handlers then do
        // nothing.
        return EditorState.getInstance().getSelectedIndex() >= 0 ? layoutView.getCurrentView() : null;
    }

    private void moveCell(float dx, float dy) {
        Layout1FitItemView cell = selectedCell();
        if (cell != null) {
            // dx and dy are fractions of the cell, so each step moves 5% of its width or height:
            // 0.05 of a 400 px cell is 20 px.
            cell.move(dx * cell.getWidth(), dy * cell.getHeight());
        }
    }

    private void zoomCell(float scale) {
        Layout1FitItemView cell = selectedCell();
        if (cell != null) {
            cell.zoom(scale);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateMoveLeftEvent(RotateMoveLeftEvent event) {
        moveCell(-0.05f, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateMoveRightEvent(RotateMoveRightEvent event) {
        moveCell(0.05f, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateMoveTopEvent(RotateMoveTopEvent event) {
        moveCell(0, -0.05f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateMoveBottomEvent(RotateMoveBottomEvent event) {
        moveCell(0, 0.05f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateZoomInEvent(RotateZoomInEvent event) {
        // Each step scales the selected cell's photo by 1.1.
        zoomCell(ZOOM_STEP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateZoomOutEvent(RotateZoomOutEvent event) {
        zoomCell(1 / ZOOM_STEP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateRotateEvent(RotateRotateEvent event) {
        Layout1FitItemView cell = selectedCell();
        if (cell != null) {
            // Each event turns the photo a further 90 degrees.
            cell.rotate(90);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateResetEvent(RotateResetEvent event) {
        Layout1FitItemView cell = selectedCell();
        if (cell != null) {
            // reset on the cell undoes its moves, zooms and turns.
            cell.reset();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The image is cleared first, so a color or drawable is not hidden under an earlier
        // texture or blur bitmap.
        backgroundView.setImageBitmap(null);
        backgroundView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        backgroundView.setImageBitmap(null);
        backgroundView.setBackground(drawable);
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap) {
        // The view's background stays as it was, under the bitmap.
        backgroundView.setImageBitmap(bitmap);
    }

    @Override
    public void setBlurBackground(Bitmap bitmap, int scale) {
        // BlurRequest blurs with radius 25 at the given scale and loads the result into
        // backgroundView.
        BlurRequest.with(getContext()).radius(25).scale(scale).load(bitmap).into(backgroundView);
    }

    /**
     * Shows the background EditorState holds; a blur blurs the selected (else the first) photo.
     */
    private void updateBackground() {
        // -1 for no selection becomes 0, the first photo; before the photos load the index is past
        // the list and null is passed.
        int index = Math.max(EditorState.getInstance().getSelectedIndex(), 0);
        // The longer side of the box is given as the size for the background.
        EditorHelper.showBackground(getContext(), this, Math.max(collageLayout.getWidth(), collageLayout.getHeight()),
                index < bitmaps.size() ? bitmaps.get(index) : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectWhiteEvent(SelectWhiteEvent event) {
        updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectColorEvent(SelectColorEvent event) {
        updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGradientEvent(SelectGradientEvent event) {
        updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextureEvent(SelectTextureEvent event) {
        updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBlurEvent(SelectBlurEvent event) {
        updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFrameEvent(SelectFrameEvent event) {
        // Loaded by Glide at the box's current size into the frame layer.
        Glide.with(this).load(event.getFrame().getFramePath())
                .override(collageLayout.getWidth(), collageLayout.getHeight()).into(frameView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStickerEvent(SelectStickerEvent event) {
        // Decoded on the main thread, passing the box's shorter side; the path alone is the
        // sticker's id here, unlike the preview's, which adds a time.
        Bitmap bitmap = EditorHelper.decode(getContext(), event.getPath(), Math.min(collageLayout.getWidth(), collageLayout.getHeight()));
        stickerView.addSticker(new DrawableSticker(event.getPath(), new BitmapDrawable(getResources(), bitmap)));
    }

    /**
     * Typed text replaces the selected text's, or becomes a new text sticker, then selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputTextEvent(InputTextEvent event) {
        TextSticker text = textStyler.inputText(event);
        if (text != null) {
            // A null result adds nothing.
            stickerView.addSticker(text);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        stickerView.unselectSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
        // Unselecting the sticker view's current sticker also applies to texts.
        stickerView.unselectSticker();
    }

    /**
     * While the doodle panel is open the doodle layer takes the canvas's touches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDoodleEvent(ShowDoodleEvent event) {
        sketchView.setTouchEnable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideDoodleEvent(HideDoodleEvent event) {
        sketchView.setTouchEnable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleColorEvent(SelectDoodleColorEvent event) {
        // Each doodle setting is read from EditorState, not from the event.
        sketchView.setStrokeColor(EditorState.getInstance().getDoodleStrokeColor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleSizeEvent(SelectDoodleSizeEvent event) {
        sketchView.setSize(EditorState.getInstance().getDoodleSize());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodlePenEvent(SelectDoodlePenEvent event) {
        sketchView.setStrokeType(EditorState.getInstance().getDoodleStrokeType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleUndoEvent(SelectDoodleUndoEvent event) {
        // Undo and redo use the sketch view's own stroke history.
        sketchView.undo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleRedoEvent(SelectDoodleRedoEvent event) {
        sketchView.redo();
    }

    /**
     * Draws the canvas, without selection marks, at its size; the save screen opens at once and
     * learns the path from SaveFinishEvent once the PNG is written and added to MediaStore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(SaveEvent event) {
        // The cell and sticker are unselected first, so their marks are not drawn into the saved
        // image.
        unselectCell(true);
        stickerView.unselectSticker();
        // The bitmap matches the box's current size, and draw paints the box with every view
        // inside it.
        Bitmap bitmap = Bitmap.createBitmap(collageLayout.getWidth(), collageLayout.getHeight(), Bitmap.Config.ARGB_8888);
        collageLayout.draw(new Canvas(bitmap));
        WorkSaver.save(getContext(), bitmap, 1, "Collage_");
    }
}
