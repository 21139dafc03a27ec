package com.valrerex.musicvideomaker.photofreestyle;

import display.DisplayContract;

import sticker.DeleteAction;
import sticker.EditAction;
import sticker.FlipAction;
import sticker.StickerDrawable;
import sticker.StickerIcon;
import sticker.StickerText;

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
import com.xiaopo.flying.sticker.c_2;
import com.yinghe.whiteboardlib.view.SketchView;

import textevents.ConfirmTextEvent;
import textevents.SelectTextAlignmentEvent;
import textevents.SelectTextColorEvent;
import textevents.SelectTextDegreeEvent;
import textevents.SelectTextFontEvent;
import textevents.SelectTextGradientEvent;
import textevents.SelectTextLetterSpacingEvent;
import textevents.SelectTextLineSpacingEvent;
import textevents.SelectTextOutlineColorEvent;
import textevents.SelectTextOutlineGradientEvent;
import textevents.SelectTextOutlineThicknessEvent;
import textevents.SelectTextShadowEvent;
import textevents.SelectTextTransparencyEvent;
import textevents.InputTextEvent;
import textevents.UnSelectTextEvent;
import textevents.UnSelectTextStickerEvent;

import java.util.Arrays;

import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;

import adjustevents.AdjustFinishEvent;
import adjustevents.AdjustStartEvent;
import blur.BlurRequest;
import borderevents.BorderChangedEvent;
import bus.EventBusHelper;
import cropevents.CropFinishEvent;
import dataevents.DataFinishEvent;
import dataevents.DataStartEvent;
import directionevents.HorizontalEvent;
import directionevents.VerticalEvent;
import doodleevents.HideDoodleEvent;
import doodleevents.SelectDoodleColorEvent;
import doodleevents.SelectDoodlePenEvent;
import doodleevents.SelectDoodleRedoEvent;
import doodleevents.SelectDoodleSizeEvent;
import doodleevents.SelectDoodleUndoEvent;
import doodleevents.ShowDoodleEvent;
import filterevents.FilterFinishEvent;
import filterevents.FilterStartEvent;
import frameevents.FrameApplier;
import layoutevents.HideSingleLayoutEvent;
import presenter.DisplayPresenter;
import ratioevents.ChangeRatioEvent;
import saveevents.SaveEvent;
import state.EditorState;
import stickerevents.SelectStickerEvent;
import utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view side of DisplayPresenter. It owns the layered display widgets and turns bus events into
 * presenter calls or direct widget changes. Every handler below dereferences presenter or a bound
 * view, and these are set only once t3 has run initComponents.
 */
public class DisplayFragment extends BaseFragment implements DisplayContract {

    private SketchView sketchView;
    private FrameLayout displayLayout;
    private ImageView backgroundView;
    private ImageView frameView;
    private FrameLayout freestyleLayout;
    private StickerView stickerView;

    private DisplayPresenter presenter;
    /**
     * Only i, f, d and e do anything. The first three forward to the presenter, and the remaining
     * callbacks are deliberately empty.
     */
    private StickerView.b_2 stickerListener = new StickerView.b_2() {
        @Override
        public void i(Sticker sticker) {
            presenter.onStickerEdited(sticker);
        }

        @Override
        public void f(Sticker sticker) {
            presenter.onStickerClicked(sticker);
        }

        @Override
        public void d(Sticker sticker) {
            presenter.onStickerDeleted();
        }

        @Override
        public void c(Sticker sticker) {
        }

        @Override
        public void h(Sticker sticker) {
        }

        @Override
        public void b(Sticker sticker) {
        }

        @Override
        public void g(Sticker sticker) {
        }

        @Override
        public void a(Sticker sticker) {
        }

        @Override
        public void e() {
            // This posts to the whole bus. The fragment itself subscribes to
            // UnSelectTextStickerEvent, not UnSelectTextEvent, so any reaction comes from other
            // subscribers.
            new UnSelectTextEvent().post();
        }
    };
    private ImageView loadingView;

    public static DisplayFragment newInstance() {
        // The fragment takes no arguments, and all of its state comes from the presenter and
        // EditorState.
        return new DisplayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration here is paired with the unregister in G3. Events delivered before t3 has
        // run would find presenter still null.
        EventBusHelper.register(this);

        View view = inflater.inflate(R.layout.fragment_display, container, false);
        return view;
    }

    @Override
    public void t3(Bundle savedInstanceState) {
        super.t3(savedInstanceState);

        // Views are bound before the presenter is built, because every DisplayContract method here
        // reaches a view field and would hit null if the presenter called back first.
        initComponents();
    }

    private void initComponents() {
        initBindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new DisplayPresenter(this);
        presenter.start();
    }

    private void initSketchView() {
        sketchView = (SketchView) c3().findViewById(R.id.doodle_view);
        // Drawing starts disabled, and setTouchEnabled is the only place in this class that turns
        // it on.
        sketchView.setTouchEnable(false);
        // A new SketchData each time the views are bound means no strokes carry over from an
        // earlier session.
        sketchView.setSketchData(new SketchData());
        sketchView.setEditMode(1);
        // The initial pen type, colour and size come from EditorState. Later changes arrive
        // through setDoodleStrokeType, setDoodleStrokeColor and setDoodleSize.
        sketchView.setStrokeType(EditorState.getInstance().getDoodleStrokeType());
        sketchView.setStrokeColor(EditorState.getInstance().getDoodleStrokeColor());
        sketchView.setSize(EditorState.getInstance().getDoodleSize());
    }

    private void initStickerView() {
        stickerView = (StickerView) c3().findViewById(R.id.sticker_view);
        // A pivot at the top-left corner makes any scale or rotation applied to the sticker view
        // keep that corner fixed.
        stickerView.setPivotX(0);
        stickerView.setPivotY(0);

        stickerView.z(stickerListener);
        // currently you can config your own icons and icon event
        // the event you can custom
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.e(getContext(),
                R.drawable.sticker_delete),
                0);
        deleteIcon.setIconEvent(new DeleteAction());

        StickerIcon zoomIcon = new StickerIcon(ContextCompat.e(getContext(),
                R.drawable.sticker_zoom),
                3);
        zoomIcon.setIconEvent(new c_2());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.e(getContext(),
                R.drawable.sticker_flip),
                1);
        flipIcon.setIconEvent(new FlipAction());

        StickerIcon editIcon = new StickerIcon(ContextCompat.e(getContext(),
                R.drawable.sticker_edit),
                1);
        editIcon.setIconEvent(new EditAction());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon));
    }

    private void initBindViews() {
        displayLayout = (FrameLayout) c3().findViewById(R.id.display_layout);
        backgroundView = (ImageView) c3().findViewById(R.id.background_view);
        freestyleLayout = (FrameLayout) c3().findViewById(R.id.freestyle_layout);
        frameView = (ImageView) c3().findViewById(R.id.frame_view);
        initStickerView();
        initSketchView();
        loadingView = (ImageView) c3().findViewById(R.id.loading_view);
    }

    @Override
    public void setBlurBackground(Bitmap bitmap,int scale) {
        // The blur radius is fixed at 25 and only the scale varies per call. The result is drawn
        // into backgroundView, so a later colour or drawable change must clear it.
        BlurRequest.with(getContext())
                .radius(25).scale(scale)
                .load(bitmap)
                .into(backgroundView);
    }

    @Override
    public ImageView getFrameView() {
        return frameView;
    }

    @Override
    public void addFreestyleView(FreestyleView freestyleView) {
        freestyleLayout.addView(freestyleView);
    }

    @Override
    public void removeFreestyleViews() {
        // Only the freestyle layer is cleared. The background, frame, stickers and doodle are left
        // in place.
        freestyleLayout.removeAllViews();
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        sketchView.setTouchEnable(enabled);
    }

    @Override
    public boolean isEditing() {
        return presenter.isEditing();
    }

    @Override
    public void addSticker(StickerDrawable stickerDrawable) {
        stickerView.a(stickerDrawable);
    }

    @Override
    public StickerView getStickerView() {
        return stickerView;
    }

    @Override
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        // ImageView draws its image over its background, so a bitmap left from a blur or photo
        // background would hide the new drawable.
        backgroundView.setImageBitmap(null);
        backgroundView.setBackground(backgroundDrawable);
    }

    @Override
    public void addTextSticker(StickerText stickerText) {
        stickerView.a(stickerText);
    }

    @Override
    public void setDoodlePosition(int x, int y) {
        // setX and setY move the view visually within its parent, in pixels, and leave its layout
        // position as it is.
        sketchView.setX(x);
        sketchView.setY(y);
    }

    @Override
    public FrameLayout getDisplayLayout() {
        return displayLayout;
    }

    @Override
    public void showLoading() {
        // This assumes the loading view's drawable is an AnimationDrawable. Any other drawable
        // type throws ClassCastException, and a missing one throws NullPointerException.
        loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).start();
    }

    @Override
    public void loadFrame(String url) {
        // Both size arguments are the screen width, for example 1080 and 1080 on a screen 1080
        // pixels wide, so the frame is requested square.
        Glide.u(getContext())
                .r(url)
                .c0(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth())
                .G0(frameView);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the loading view's space in the layout, unlike GONE.
        loadingView.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).stop();
    }

    @Override
    public void G3() {
        super.G3();
        // Unregistering comes before presenter.destroy, so no new event is forwarded to a
        // presenter that has already been torn down.
        EventBusHelper.unregister(this);

        presenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideDoodleEvent(HideDoodleEvent event) {
        presenter.hideDoodle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDoodleEvent(ShowDoodleEvent event) {
        presenter.showDoodle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleRedoEvent(SelectDoodleRedoEvent event) {
        // Redo and undo act on the sketch view directly instead of going through the presenter.
        sketchView.w();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleUndoEvent(SelectDoodleUndoEvent event) {
        sketchView.B();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleColorEvent(SelectDoodleColorEvent event) {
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
        presenter.save();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
        presenter.setTextTransparency(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextColorEvent(SelectTextColorEvent event) {
        presenter.setTextColor(event);
    }

    /**
     * All five background events go to the same call and the event object is dropped, so the
     * presenter must read the chosen background from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectColorEvent(SelectColorEvent event) {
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
        // Confirming text and unselecting a text sticker take the same path on the sticker view.
        stickerView.C();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
        stickerView.C();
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
        presenter.selectSticker(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFrameEvent(FrameApplier event) {
        presenter.selectFrame(event);
    }

    @Override
    public void setDoodleLayoutSize(int width, int height) {
        // The cast assumes the sketch view sits directly in a FrameLayout. The params are changed
        // in place and then set again so the new size is laid out.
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
        // The old image bitmap is cleared first for the same reason: it would otherwise cover the
        // colour.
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
        // The same pattern applies here: the cast assumes a FrameLayout parent, and
        // setLayoutParams is needed to apply the changed width and height.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) displayLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        displayLayout.setLayoutParams(params);
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap) {
        // Only the image is replaced. Whatever background was set earlier stays underneath and
        // shows where the bitmap is transparent or does not fill the view.
        backgroundView.setImageBitmap(bitmap);
    }
}
