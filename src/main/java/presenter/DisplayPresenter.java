package presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.valrerex.musicvideomaker.photofreestyle.view.FreestyleView;
import com.valrerex.musicvideomaker.photomodule.filter.FilterSession;
import com.valrerex.musicvideomaker.photomodule.ratio.RatioBox;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.xiaopo.flying.sticker.Sticker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import Q5.SelectFilterEvent;
import app.editor.EditorHelper;
import bus.EventBusHelper;
import dataevent.DataFinishEvent;
import dataevent.DataStartEvent;
import display.DisplayContract;
import editor.EditorState;
import files.WorkSaver;
import filter.FilterEvent;
import frameapply.SelectFrameEvent;
import freestyleitem.FreestyleItemUnselectedEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import runner.TaskRunner;
import sticker.DrawableSticker;
import sticker.TextSticker;
import sticker.TextStickerListener;
import sticker.TextStyler;
import stickerevent.SelectStickerEvent;
import textevent.InputTextEvent;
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

/**
 * Runs the freestyle canvas: one FreestyleView per photo of the editor, spread along the canvas's
 * diagonal, in the canvas's order the photo list's order; the canvas sized to the chosen ratio in
 * the display area; the background, border, frame, stickers, texts and doodle the panels choose.
 * Photos are decoded off the main thread between DataStartEvent and DataFinishEvent, which show
 * and hide the loading view; an edited photo (filter, adjust, crop) is loaded again in place. Save
 * draws the canvas into a PNG in the freestyle works folder, adds it to MediaStore and tells the
 * save screen with SaveFinishEvent.
 */
public class DisplayPresenter {

    private static final int PHOTO_MAX_SIDE = 1024;
    private static final int SAVE_SIZE = 1080;
    private static final int SAVE_MODE = 2;

    private final DisplayContract view;
    private final TaskRunner runner = new TaskRunner();
    private final List<FreestyleView> items = new ArrayList<>();
    private int width;
    private int height;
    private int loadingCount;
    private final FilterSession filterSession = new FilterSession();
    private final TextStyler textStyler;

    public DisplayPresenter(final DisplayContract view) {
        this.view = view;
        textStyler = new TextStyler(getContext(), new Runnable() {
            @Override
            public void run() {
                view.getStickerView().invalidate();
            }
        });
    }

    public void start() {
        EventBusHelper.register(this);
        EditorState.getInstance().setSelectedIndex(-1);
        resize();
        view.getDisplayLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectItems(true);
            }
        });
        List<Photo> photos = EditorState.getInstance().getPhotos();
        for (int i = 0; i < photos.size(); i++) {
            addItem(photos.get(i), width * (i + 1f) / (photos.size() + 1), height * (i + 1f) / (photos.size() + 1));
        }
    }

    public void destroy() {
        EventBusHelper.unregister(this);
    }

    /**
     * A photo is selected on the canvas.
     */
    public boolean isEditing() {
        return selectedItem() != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent event) {
        addItem(event.getPhoto(), width / 2f, height / 2f);
    }

    /**
     * The canvas takes its items again without the removed photo's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event) {
        for (FreestyleView item : items) {
            if (item.getPhoto() == event.getPhoto()) {
                unselectItems(true);
                items.remove(item);
                view.removeFreestyleViews();
                for (FreestyleView rest : items) {
                    view.addFreestyleView(rest);
                }
                return;
            }
        }
    }

    /**
     * The filter panel opens: its choices start again from the photo as it is now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(FilterEvent event) {
        filterSession.restart();
    }

    /**
     * A filter was picked: it is applied to the selected photo, or to the first photo when the
     * strip's filter opened the panel with no photo selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFilterEvent(final SelectFilterEvent event) {
        if (items.isEmpty()) {
            return;
        }
        filterSession.apply(event);
    }

    private Context getContext() {
        return view.getDisplayLayout().getContext();
    }

    private void addItem(Photo photo, float centerX, float centerY) {
        FreestyleView item = new FreestyleView(getContext(), photo);
        item.place(centerX, centerY, Math.min(width, height) / 2f);
        item.setBorder(EditorState.getInstance().getBorderWidth(), EditorState.getInstance().getBorderCorner());
        items.add(item);
        view.addFreestyleView(item);
        loadPhoto(item);
    }

    private void loadPhoto(final FreestyleView item) {
        new DataStartEvent().post();
        final String path = item.getPhoto().getPath();
        runner.execute(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return EditorHelper.decode(getContext(), path, PHOTO_MAX_SIDE);
            }
        }, new TaskRunner.Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                item.setBitmap(bitmap);
                new DataFinishEvent().post();
            }

            @Override
            public void onError() {
                new DataFinishEvent().post();
            }
        });
    }

    /**
     * Loads again the photos that an edit replaced in the editor's list.
     */
    private void reloadEditedPhotos() {
        List<Photo> photos = EditorState.getInstance().getPhotos();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPhoto() != photos.get(i)) {
                items.get(i).setPhoto(photos.get(i));
                loadPhoto(items.get(i));
            }
        }
    }

    private FreestyleView selectedItem() {
        int index = EditorState.getInstance().getSelectedIndex();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Unselects the selected photo, telling the editor when post is set.
     */
    private void unselectItems(boolean post) {
        if (selectedItem() == null) {
            return;
        }
        for (FreestyleView item : items) {
            item.setSelected(false);
        }
        EditorState.getInstance().setSelectedIndex(-1);
        if (post) {
            new FreestyleItemUnselectedEvent().post();
        }
    }

    public void hideSingleLayout() {
        unselectItems(false);
    }

    /**
     * The largest box of the chosen ratio that fits the display area; the photos keep their place
     * relative to the canvas's centre.
     */
    public void changeRatio() {
        resize();
    }

    private void resize() {
        int[] box = RatioBox.fit(FreestylePresenter.getDisplayHeight());
        int newWidth = box[0];
        int newHeight = box[1];
        for (FreestyleView item : items) {
            item.offset((newWidth - width) / 2f, (newHeight - height) / 2f);
        }
        width = newWidth;
        height = newHeight;
        view.setDisplaySize(width, height);
    }

    public void updateBorder() {
        for (FreestyleView item : items) {
            item.setBorder(EditorState.getInstance().getBorderWidth(), EditorState.getInstance().getBorderCorner());
        }
    }

    public void setHorizontal() {
        selectedItem().flip(true);
    }

    public void setVertical() {
        selectedItem().flip(false);
    }

    /**
     * Shows the background EditorState holds; a blur blurs the selected (else the first) photo.
     */
    public void updateBackground() {
        int index = Math.max(EditorState.getInstance().getSelectedIndex(), 0);
        EditorHelper.showBackground(getContext(), view, Math.max(width, height),
                index < items.size() ? items.get(index).getBitmap() : null);
    }

    public void selectFrame(SelectFrameEvent event) {
        view.loadFrame(event.getFrame().getFramePath());
    }

    public void selectSticker(SelectStickerEvent event) {
        Bitmap bitmap = EditorHelper.decode(getContext(), event.getPath(), Math.min(width, height));
        view.addSticker(new DrawableSticker(event.getPath(), new BitmapDrawable(getContext().getResources(), bitmap)));
    }

    /**
     * Tapping a text selects it for the text panel; any other sticker becomes the selected
     * sticker.
     */
    public void onStickerClicked(Sticker sticker) {
        TextStickerListener.select(sticker);
    }

    /**
     * The edit icon or a double tap on a text asks to type it again.
     */
    public void onStickerEdited(Sticker sticker) {
        TextStickerListener.edit(sticker);
    }

    public void onStickerDeleted() {
        EditorState.getInstance().setSelectedSticker(null);
        TextStickerListener.forgetText();
    }

    /**
     * Typed text replaces the selected text's, or becomes a new text sticker, then selected.
     */
    public void inputText(InputTextEvent event) {
        TextSticker text = textStyler.inputText(event);
        if (text != null) {
            view.addTextSticker(text);
        }
    }

    public void setTextTransparency(SelectTextTransparencyEvent event) {
        textStyler.onSelectTextTransparencyEvent(event);
    }

    public void setTextColor(SelectTextColorEvent event) {
        textStyler.onSelectTextColorEvent(event);
    }

    public void setTextFont(SelectTextFontEvent event) {
        textStyler.onSelectTextFontEvent(event);
    }

    public void setTextAlignment(SelectTextAlignmentEvent event) {
        textStyler.onSelectTextAlignmentEvent(event);
    }

    public void setTextDegree(SelectTextDegreeEvent event) {
        textStyler.onSelectTextDegreeEvent(event);
    }

    public void setTextGradient(SelectTextGradientEvent event) {
        textStyler.onSelectTextGradientEvent(event);
    }

    public void setTextOutlineColor(SelectTextOutlineColorEvent event) {
        textStyler.onSelectTextOutlineColorEvent(event);
    }

    public void setTextOutlineThickness(SelectTextOutlineThicknessEvent event) {
        textStyler.onSelectTextOutlineThicknessEvent(event);
    }

    public void setTextOutlineGradient(SelectTextOutlineGradientEvent event) {
        textStyler.onSelectTextOutlineGradientEvent(event);
    }

    public void setTextShadow(SelectTextShadowEvent event) {
        textStyler.onSelectTextShadowEvent(event);
    }

    public void setTextLetterSpacing(SelectTextLetterSpacingEvent event) {
        textStyler.onSelectTextLetterSpacingEvent(event);
    }

    public void setTextLineSpacing(SelectTextLineSpacingEvent event) {
        textStyler.onSelectTextLineSpacingEvent(event);
    }

    /**
     * While the doodle panel is open the doodle layer covers the canvas and takes the touches.
     */
    public void showDoodle() {
        view.setDoodleLayoutSize(width, height);
        view.setDoodlePosition(0, 0);
        view.setTouchEnabled(true);
    }

    public void hideDoodle() {
        view.setTouchEnabled(false);
    }

    public void updateDoodleColor() {
        view.setDoodleStrokeColor(EditorState.getInstance().getDoodleStrokeColor());
    }

    public void updateDoodleSize() {
        view.setDoodleSize(EditorState.getInstance().getDoodleSize());
    }

    public void updateDoodlePen() {
        view.setDoodleStrokeType(EditorState.getInstance().getDoodleStrokeType());
    }

    /**
     * Loading shows from the first start to the last finish.
     */
    public void onDataStarted() {
        loadingCount++;
        view.showLoading();
    }

    public void onDataFinished() {
        loadingCount--;
        if (loadingCount == 0) {
            view.hideLoading();
        }
    }

    public void onFilterStarted() {
        onDataStarted();
    }

    public void onFilterFinished() {
        reloadEditedPhotos();
        onDataFinished();
    }

    public void onAdjustStarted() {
        onDataStarted();
    }

    public void onAdjustFinished() {
        reloadEditedPhotos();
        onDataFinished();
    }

    public void onCropFinished() {
        reloadEditedPhotos();
    }

    /**
     * Draws the canvas, without selection marks, with its longer side SAVE_SIZE px, opens the
     * save screen and writes the PNG off the main thread.
     */
    public void save() {
        unselectItems(true);
        view.getStickerView().unselectSticker();
        FrameLayout layout = view.getDisplayLayout();
        float scale = (float) SAVE_SIZE / Math.max(width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        layout.draw(canvas);
        WorkSaver.save(getContext(), bitmap, SAVE_MODE, "Freestyle_");
    }
}
