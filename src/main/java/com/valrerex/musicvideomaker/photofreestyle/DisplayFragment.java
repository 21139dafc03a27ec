/*
 * Acts as the view for DisplayPresenter: it binds a stack of display widgets (background image,
 * freestyle layout, frame image, sticker view, doodle sketch view, loading spinner) and carries
 * out the DisplayContract calls that the presenter makes back on them. Input comes from two
 * sources, the sticker view's operation callbacks and main-thread EventBus events. Most events are
 * forwarded to the presenter, and a few act on a widget directly. Bus registration happens in
 * onCreateView, but the presenter and view fields are set only in onActivityCreated. Teardown in
 * onDestroyView unregisters from the bus before destroying the presenter.
 */
package com.valrerex.musicvideomaker.photofreestyle;

import display.DisplayContract;

import sticker.DeleteAction;
import sticker.EditAction;
import sticker.FlipAction;
import sticker.DrawableSticker;
import sticker.StickerIcon;
import sticker.TextSticker;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import sketch.SketchData;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photofreestyle.view.FreestyleView;
import com.sunfire.collagemaker.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yinghe.whiteboardlib.view.SketchView;

import text.ConfirmTextEvent;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextColorEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextFontEvent;
import textevent.SelectTextGradientEvent;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineColorEvent;
import textevent.SelectTextOutlineGradientEvent;
import textevent.SelectTextOutlineThicknessEvent;
import textevent.SelectTextShadowEvent;
import textevent.SelectTextTransparencyEvent;
import textevent.InputTextEvent;
import text.UnSelectTextEvent;
import textevents.UnSelectTextStickerEvent;

import java.util.Arrays;

import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;

import adjustevent.AdjustFinishEvent;
import adjustevent.AdjustStartEvent;
import blur.BlurRequest;
import borderevents.BorderChangedEvent;
import bus.EventBusHelper;
import crop.CropFinishEvent;
import dataevent.DataFinishEvent;
import dataevent.DataStartEvent;
import directionevents.HorizontalEvent;
import directionevents.VerticalEvent;
import doodleevents.HideDoodleEvent;
import doodleevents.SelectDoodleColorEvent;
import doodleevents.SelectDoodlePenEvent;
import doodleevents.SelectDoodleRedoEvent;
import doodleevents.SelectDoodleSizeEvent;
import doodleevents.SelectDoodleUndoEvent;
import doodleevents.ShowDoodleEvent;
import filterevent.FilterFinishEvent;
import filterevent.FilterStartEvent;
import frameapply.SelectFrameEvent;
import layoutevent.HideSingleLayoutEvent;
import presenter.DisplayPresenter;
import ratioevent.ChangeRatioEvent;
import save.SaveEvent;
import editor.EditorState;
import stickerevent.SelectStickerEvent;
import util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view side of DisplayPresenter. It owns the layered display widgets and turns bus events into
 * presenter calls or direct widget changes. Every handler below dereferences presenter or a bound
 * view, and these are set only once onActivityCreated has run initComponents.
 */
public class DisplayFragment extends BaseFragment implements DisplayContract {

    /**
     * Doodle layer. It starts with touch disabled, and only setTouchEnabled turns drawing on.
     */
    private SketchView sketchView;
    private FrameLayout displayLayout;
    /**
     * Shows either an image bitmap or a background drawable or color. The setters for the drawable
     * and the color clear the bitmap first so that the image content does not hide the new
     * background.
     */
    private ImageView backgroundView;
    private ImageView frameView;
    private FrameLayout freestyleLayout;
    private StickerView stickerView;

    /**
     * Created in initPresenter. Any handler or contract method that runs before onActivityCreated
     * would dereference null.
     */
    private DisplayPresenter presenter;
    /**
     * Only onStickerDoubleTapped, onStickerClicked, onStickerDeleted and onStickerTouchOutside do anything. The first three forward to the presenter, and the remaining
     * callbacks are deliberately empty.
     */
    private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerDoubleTapped(Sticker sticker) {
            // A double tap is routed to onStickerEdited, not onStickerClicked, so the presenter
            // can treat it as an edit request.
            presenter.onStickerEdited(sticker);
        }

        @Override
        public void onStickerClicked(Sticker sticker) {
            presenter.onStickerClicked(sticker);
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
            presenter.onStickerDeleted();
        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {
        }

        @Override
        public void onStickerFlipped(Sticker sticker) {
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {
        }

        @Override
        public void onStickerAdded(Sticker sticker) {
        }

        @Override
        public void onStickerTouchOutside() {
            // Does not call the presenter. It posts an UnSelectTextEvent for other subscribers.
            // This fragment has no handler for that type, only for UnSelectTextStickerEvent.
            new UnSelectTextEvent().post();
        }
    };
    /**
     * showLoading and hideLoading cast its drawable to AnimationDrawable, so the layout must give
     * it an animation-list drawable, or those calls throw ClassCastException.
     */
    private ImageView loadingView;

    public static DisplayFragment newInstance() {
        return new DisplayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroyView. Events delivered before onActivityCreated has
        // run would find presenter still null.
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_display, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because initBindViews uses requireView(), which throws IllegalStateException
        // if no view has been created yet.
        initComponents();
    }

    private void initComponents() {
        // Views are bound before the presenter is built. The presenter receives this fragment as
        // its view, and start() can then reach fields such as sketchView and displayLayout that
        // are already set.
        initBindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new DisplayPresenter(this);
        presenter.start();
    }

    private void initSketchView() {
        sketchView = requireView().findViewById(R.id.doodle_view);
        // Drawing stays off until the presenter calls setTouchEnabled(true), so touches reach the
        // sticker and freestyle layers beneath.
        sketchView.setTouchEnable(false);
        // Each view creation gets a fresh SketchData, so strokes from an earlier view instance are
        // not carried over.
        sketchView.setSketchData(new SketchData());
        sketchView.setEditMode(1);
        // Stroke type, color and size come from the shared EditorState singleton, so a recreated
        // view matches the current doodle settings.
        sketchView.setStrokeType(EditorState.getInstance().getDoodleStrokeType());
        sketchView.setStrokeColor(EditorState.getInstance().getDoodleStrokeColor());
        sketchView.setSize(EditorState.getInstance().getDoodleSize());
    }

    private void initStickerView() {
        stickerView = requireView().findViewById(R.id.sticker_view);
        // A pivot at the top-left corner means any scale or rotation applied to the sticker view
        // is anchored at (0,0), not at its center.
        stickerView.setPivotX(0);
        stickerView.setPivotY(0);

        stickerView.setOnStickerOperationListener(stickerListener);
        // currently you can config your own icons and icon event
        // the event you can custom
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getContext(),
                R.drawable.sticker_delete),
                0);
        // Each StickerIcon takes a drawable and an integer second argument. The attached action
        // decides what a tap on that icon does.
        deleteIcon.setIconEvent(new DeleteAction());

        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(getContext(),
                R.drawable.sticker_zoom),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(getContext(),
                R.drawable.sticker_flip),
                1);
        flipIcon.setIconEvent(new FlipAction());

        StickerIcon editIcon = new StickerIcon(ContextCompat.getDrawable(getContext(),
                R.drawable.sticker_edit),
                1);
        editIcon.setIconEvent(new EditAction());

        // The four icons are passed as one list, which sets the icon set for every sticker in this
        // view.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon));
    }

    private void initBindViews() {
        displayLayout = requireView().findViewById(R.id.display_layout);
        backgroundView = requireView().findViewById(R.id.background_view);
        freestyleLayout = requireView().findViewById(R.id.freestyle_layout);
        frameView = requireView().findViewById(R.id.frame_view);
        // The sticker view is set up before the sketch view, and loadingView is bound last. None
        // of these lookups depends on another, so the order only matters for the null checks of
        // code that runs later.
        initStickerView();
        initSketchView();
        loadingView = requireView().findViewById(R.id.loading_view);
    }

    @Override
    public void setBlurBackground(Bitmap bitmap,int scale) {
        // Blurs the given bitmap with a fixed radius of 25 and the caller's downscale factor, then
        // loads the result into backgroundView as its image, over whatever background was set
        // before.
        BlurRequest.with(getContext())
                .radius(25).scale(scale)
                .load(bitmap)
                .into(backgroundView);
    }

    @Override
    public ImageView getFrameView() {
        // Exposes the frame ImageView so that the presenter can work on it directly outside
        // loadFrame.
        return frameView;
    }

    @Override
    public void addFreestyleView(FreestyleView freestyleView) {
        // Adds on top of any views already present. removeFreestyleViews is the only way shown to
        // clear them, and it removes every child.
        freestyleLayout.addView(freestyleView);
    }

    @Override
    public void removeFreestyleViews() {
        freestyleLayout.removeAllViews();
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        sketchView.setTouchEnable(enabled);
    }

    @Override
    public boolean isEditing() {
        // Delegates to the presenter, so it depends on onActivityCreated having run.
        return presenter.isEditing();
    }

    @Override
    public void addSticker(DrawableSticker sticker) {
        stickerView.addSticker(sticker);
    }

    @Override
    public StickerView getStickerView() {
        return stickerView;
    }

    @Override
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        backgroundView.setImageBitmap(null);
        // setImageBitmap(null) on the line above is what lets this drawable show, because an
        // ImageView draws its image content over its background.
        backgroundView.setBackground(backgroundDrawable);
    }

    @Override
    public void addTextSticker(TextSticker textSticker) {
        // Text stickers share the same StickerView and icon set as drawable stickers, so the
        // delete, zoom, flip and edit icons apply to both.
        stickerView.addSticker(textSticker);
    }

    @Override
    public void setDoodlePosition(int x, int y) {
        // setX/setY set the view's visual position in pixels relative to its parent's left and top
        // edges, without changing its layout parameters.
        sketchView.setX(x);
        sketchView.setY(y);
    }

    @Override
    public FrameLayout getDisplayLayout() {
        return displayLayout;
    }

    @Override
    public void showLoading() {
        // The view is made visible before the animation starts. hideLoading reverses the order and
        // uses INVISIBLE, which keeps the view's layout space.
        loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).start();
    }

    @Override
    public void loadFrame(String url) {
        // Glide is asked for a square bitmap as wide as the screen. On a 1080-pixel-wide screen,
        // for example, the frame is requested at 1080x1080 whatever the source's aspect ratio.
        Glide.with(getContext())
                .load(url)
                .override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth())
                .into(frameView);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before presenter.destroy() stops any further bus events from reaching a
        // presenter that has already been destroyed.
        EventBusHelper.unregister(this);

        presenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideDoodleEvent(HideDoodleEvent event) {
        // Showing and hiding the doodle is left to the presenter, while undo and redo below act on
        // sketchView directly.
        presenter.hideDoodle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDoodleEvent(ShowDoodleEvent event) {
        presenter.showDoodle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleRedoEvent(SelectDoodleRedoEvent event) {
        // Redo and undo go straight to the sketch view's own history, and no presenter or
        // EditorState update is made.
        sketchView.redo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleUndoEvent(SelectDoodleUndoEvent event) {
        sketchView.undo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleColorEvent(SelectDoodleColorEvent event) {
        // The event object is not passed on, so the presenter must get the chosen color, size or
        // pen value on its own.
        presenter.updateDoodleColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleSizeEvent(SelectDoodleSizeEvent event) {
        presenter.updateDoodleSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodlePenEvent(SelectDoodlePenEvent event) {
        presenter.updateDoodlePen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropFinishEvent(CropFinishEvent event) {
        // Crop, filter, adjust and data events come as start/finish pairs. Each one is forwarded
        // unchanged to the matching presenter callback.
        presenter.onCropFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterStartEvent(FilterStartEvent event) {
        presenter.onFilterStarted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterFinishEvent(FilterFinishEvent event) {
        presenter.onFilterFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustStartEvent(AdjustStartEvent event) {
        presenter.onAdjustStarted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustFinishEvent(AdjustFinishEvent event) {
        presenter.onAdjustFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSingleLayoutEvent(HideSingleLayoutEvent event) {
        presenter.hideSingleLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRatioEvent(ChangeRatioEvent event) {
        // Ratio, border and orientation events carry nothing to the presenter, which recomputes
        // the layout itself.
        presenter.changeRatio();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataFinishEvent(DataFinishEvent event) {
        presenter.onDataFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataStartEvent(DataStartEvent event) {
        presenter.onDataStarted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBorderChangedEvent(BorderChangedEvent event) {
        presenter.updateBorder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerticalEvent(VerticalEvent event) {
        presenter.setVertical();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHorizontalEvent(HorizontalEvent event) {
        presenter.setHorizontal();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(SaveEvent event) {
        // Saving is handled entirely by the presenter. This fragment supplies only the views it
        // reads through the contract getters.
        presenter.save();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
        // Unlike the doodle and background events, text-styling events pass the event object on,
        // so the presenter reads the chosen value from it.
        presenter.setTextTransparency(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextColorEvent(SelectTextColorEvent event) {
        presenter.setTextColor(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectColorEvent(SelectColorEvent event) {
        // All five background-type events (color, gradient, white, texture, blur) call the same
        // updateBackground, so the presenter must decide which background to apply.
        presenter.updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGradientEvent(SelectGradientEvent event) {
        presenter.updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectWhiteEvent(SelectWhiteEvent event) {
        presenter.updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextureEvent(SelectTextureEvent event) {
        presenter.updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBlurEvent(SelectBlurEvent event) {
        presenter.updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextFontEvent(SelectTextFontEvent event) {
        presenter.setTextFont(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputTextEvent(InputTextEvent event) {
        presenter.inputText(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextAlignmentEvent(SelectTextAlignmentEvent event) {
        presenter.setTextAlignment(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        // Confirming the text only clears the sticker selection here. Any further handling of the
        // confirmed text belongs to other subscribers.
        stickerView.unselectSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
        stickerView.unselectSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextDegreeEvent(SelectTextDegreeEvent event) {
        presenter.setTextDegree(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextGradientEvent(SelectTextGradientEvent event) {
        presenter.setTextGradient(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineColorEvent(SelectTextOutlineColorEvent event) {
        presenter.setTextOutlineColor(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineThicknessEvent(SelectTextOutlineThicknessEvent event) {
        presenter.setTextOutlineThickness(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineGradientEvent(SelectTextOutlineGradientEvent event) {
        presenter.setTextOutlineGradient(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextShadowEvent(SelectTextShadowEvent event) {
        presenter.setTextShadow(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextLetterSpacingEvent(SelectTextLetterSpacingEvent event) {
        presenter.setTextLetterSpacing(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextLineSpacingEvent(SelectTextLineSpacingEvent event) {
        presenter.setTextLineSpacing(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStickerEvent(SelectStickerEvent event) {
        // Sticker and frame selections pass their events to the presenter, which decides what to
        // add or load through addSticker or loadFrame.
        presenter.selectSticker(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFrameEvent(SelectFrameEvent event) {
        presenter.selectFrame(event);
    }

    @Override
    public void setDoodleLayoutSize(int width, int height) {
        // The cast requires sketchView's parent to be a FrameLayout, or it throws
        // ClassCastException. Calling setLayoutParams is what triggers the relayout.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) sketchView.getLayoutParams();
        params.width = width;
        params.height = height;
        sketchView.setLayoutParams(params);
    }

    @Override
    public void setDoodleSize(int size) {
        sketchView.setSize(size);
    }

    @Override
    public void setBackgroundColor(int color) {
        // As in setBackgroundDrawable, the bitmap is cleared first so the solid color is not
        // hidden behind the old image.
        backgroundView.setImageBitmap(null);
        backgroundView.setBackgroundColor(color);
    }

    @Override
    public void setDoodleStrokeType(int type) {
        sketchView.setStrokeType(type);
    }

    @Override
    public void setDoodleStrokeColor(int color) {
        sketchView.setStrokeColor(color);
    }

    @Override
    public void setDisplaySize(int width, int height) {
        // The same FrameLayout-parent requirement applies to displayLayout. Resizing it sets the
        // canvas size that all the stacked layers share.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) displayLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        displayLayout.setLayoutParams(params);
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap) {
        // The existing background color or drawable is not cleared. The bitmap is drawn over it,
        // and a transparent bitmap lets it show through.
        backgroundView.setImageBitmap(bitmap);
    }
}
