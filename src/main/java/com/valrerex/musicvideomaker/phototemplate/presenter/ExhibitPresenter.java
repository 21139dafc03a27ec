package com.valrerex.musicvideomaker.phototemplate.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.filter.FilterSession;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.phototemplate.view.TemplateView;
import com.xiaopo.flying.sticker.Sticker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import Q5.SelectFilterEvent;
import app.editor.EditorHelper;
import dataevent.DataFinishEvent;
import dataevent.DataStartEvent;
import editor.EditorState;
import exhibitview.ExhibitView;
import files.WorkSaver;
import rotateevent.RotateRotateEvent;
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
import util.ScreenUtils;
import utils.LogUtils;

/**
 * The template canvas: EditorState's template fitted into the editor's canvas area, one slot view
 * per slot of its config (slot i shows the editor's photo i, counting round when the template has
 * more slots than photos), the template's image over them, and the stickers and texts on top. The
 * photos are decoded off the main thread between DataStartEvent and DataFinishEvent, and again
 * after a filter, adjustment, crop or replacement. The rotate panel and the flip entries work on
 * the selected slot. Save draws the canvas at the template's size into a PNG in the saved-works
 * folder and MediaStore, then SaveFinishEvent tells the save screen.
 */
public class ExhibitPresenter {

    private final ExhibitView view;
    private final TaskRunner runner = new TaskRunner();
    private final List<TemplateView> templateViews = new ArrayList<>();
    private Template template;
    private ImageView templateImageView;
    private float scale;
    private boolean saved;
    private boolean destroyed;
    private final FilterSession filterSession = new FilterSession();
    private final TextStyler textStyler;

    public ExhibitPresenter(final ExhibitView view) {
        this.view = view;
        textStyler = new TextStyler(view.getExhibitLayout().getContext(), new Runnable() {
            @Override
            public void run() {
                view.getStickerView().postInvalidate();
            }
        });
    }

    public void start() {
        // Without photos the editor goes to the picker first (see Presenter.start).
        if (EditorState.getInstance().getPhotos().isEmpty()) {
            return;
        }
        template = EditorState.getInstance().getTemplate();
        scale = Math.min(ScreenUtils.getScreenWidth() * 1f / template.getWidth(),
                Presenter.getExhibitHeight() * 1f / template.getHeight());
        view.setExhibitSize(Math.round(template.getWidth() * scale), Math.round(template.getHeight() * scale));

        FrameLayout exhibitLayout = view.getExhibitLayout();
        Context context = exhibitLayout.getContext();
        // The template's image lies over the slots and under the stickers.
        templateImageView = new ImageView(context);
        templateImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        exhibitLayout.addView(templateImageView, 1, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A tap that no slot or sticker takes unselects the selected slot.
        exhibitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateView selected = getSelectedView();
                if (selected != null) {
                    selected.unselect();
                }
            }
        });

        view.clearTemplateViews();
        int photoCount = EditorState.getInstance().getPhotos().size();
        String[] slots = template.getConfig().split(";");
        for (int i = 0; i < slots.length; i++) {
            String[] values = slots[i].split(",");
            Rect rect = new Rect(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
                    Integer.parseInt(values[2].trim()), Integer.parseInt(values[3].trim()));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(rect.width() * scale),
                    Math.round(rect.height() * scale));
            params.leftMargin = Math.round(rect.left * scale);
            params.topMargin = Math.round(rect.top * scale);
            TemplateView templateView = new TemplateView(context, i % photoCount, params.width, params.height);
            templateView.setLayoutParams(params);
            templateViews.add(templateView);
            view.addTemplateView(templateView);
        }
        loadPhotos();
    }

    /**
     * Decodes the slots' photos (and the template's image, the first time) off the main thread,
     * then shows them.
     */
    private void loadPhotos() {
        new DataStartEvent().post();
        final List<String> paths = new ArrayList<>();
        for (TemplateView templateView : templateViews) {
            paths.add(EditorState.getInstance().getPhotos().get(templateView.getPhotoIndex()).getPath());
        }
        final boolean withImage = templateImageView.getDrawable() == null;
        runner.execute(new Callable<List<Bitmap>>() {
            @Override
            public List<Bitmap> call() {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    View slot = templateViews.get(i);
                    bitmaps.add(decode(paths.get(i), slot.getLayoutParams().width, slot.getLayoutParams().height));
                }
                // the template's image last
                bitmaps.add(withImage ? decode(template.getLocalPath(),
                        Math.round(template.getWidth() * scale), Math.round(template.getHeight() * scale)) : null);
                return bitmaps;
            }
        }, new TaskRunner.Callback<List<Bitmap>>() {
            @Override
            public void onSuccess(List<Bitmap> bitmaps) {
                if (destroyed) {
                    return;
                }
                for (int i = 0; i < templateViews.size(); i++) {
                    if (bitmaps.get(i) != null) {
                        templateViews.get(i).setPhoto(bitmaps.get(i));
                    }
                }
                Bitmap image = bitmaps.get(templateViews.size());
                if (image != null) {
                    templateImageView.setImageBitmap(image);
                }
                new DataFinishEvent().post();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * An image from a file path or an asset (file:///android_asset/...), sampled down to about the
     * size it shows at; null when it cannot be read.
     */
    private static Bitmap decode(String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = EditorHelper.open(MusicVideoMakerApplication.getInstance(), path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = EditorHelper.open(MusicVideoMakerApplication.getInstance(), path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    private TemplateView getSelectedView() {
        for (TemplateView templateView : templateViews) {
            if (templateView.isSelected()) {
                return templateView;
            }
        }
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Whether the editor may close without asking: once the work is saved.
     */
    public boolean canLeave() {
        return saved;
    }

    public void onDataStart() {
        view.showLoading();
    }

    public void onDataFinish() {
        view.hideLoading();
    }

    public void onAdjustStart() {
        view.showLoading();
    }

    public void onAdjustFinish() {
        loadPhotos();
    }

    public void onFilterStart() {
        view.showLoading();
    }

    public void onFilterFinish() {
        loadPhotos();
    }

    /**
     * The filter panel opens: its choices start again from the photo as it is now.
     */
    public void onFilter() {
        filterSession.restart();
    }

    /**
     * A filter was picked: it is applied to the selected slot's photo, or to the first photo when
     * the strip's filter opened the panel with no slot selected.
     */
    public void onFilterUse(final SelectFilterEvent event) {
        filterSession.apply(event);
    }

    public void onCropFinish() {
        loadPhotos();
    }

    public void onReplace() {
        Log.i("myc", "ExhibitPresenter.onReplace, slot photo: " + EditorState.getInstance().getSelectedIndex());
    }

    public void onReplacePhotoFinish() {
        loadPhotos();
    }

    /**
     * The editor left the selected slot: it is unselected without a further event.
     */
    public void onHideSingleLayout() {
        for (TemplateView templateView : templateViews) {
            templateView.setSelected(false);
        }
        EditorState.getInstance().setSelectedIndex(-1);
    }

    public void onHorizontal() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.flipHorizontal();
        }
    }

    public void onVertical() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.flipVertical();
        }
    }

    public void onRotateMoveLeft() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.moveLeft();
        }
    }

    public void onRotateMoveRight() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.moveRight();
        }
    }

    public void onRotateMoveTop() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.moveTop();
        }
    }

    public void onRotateMoveBottom() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.moveBottom();
        }
    }

    public void onRotateZoomIn() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.zoomIn();
        }
    }

    public void onRotateZoomOut() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.zoomOut();
        }
    }

    public void onRotateRotate(RotateRotateEvent event) {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.rotate();
        }
    }

    public void onRotateReset() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.reset();
        }
    }

    /**
     * Draws the canvas, without selection marks, at the template's size and saves it as a PNG;
     * the save screen opens at once and learns the path from SaveFinishEvent.
     */
    public void onSave() {
        TemplateView selected = getSelectedView();
        if (selected != null) {
            selected.setSelected(false);
        }
        view.getStickerView().unselectSticker();
        FrameLayout exhibitLayout = view.getExhibitLayout();
        Bitmap bitmap = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(1 / scale, 1 / scale);
        exhibitLayout.draw(canvas);
        if (selected != null) {
            selected.setSelected(true);
        }
        saved = true;
        WorkSaver.save(exhibitLayout.getContext(), bitmap, 3, "Template_");
    }

    /**
     * A sticker was deleted; a deleted text ends the text editing.
     */
    public void onStickerChanged() {
        TextStickerListener.forgetText();
    }

    /**
     * A tapped text becomes the selected text and the editor shows the text panel.
     */
    public void onStickerPicked(Sticker sticker) {
        if (!TextStickerListener.select(sticker)) {
            EditorState.getInstance().setSelectedText(null);
        }
    }

    /**
     * A text double-tapped (or its edit icon) is typed again.
     */
    public void onStickerActivated(Sticker sticker) {
        TextStickerListener.edit(sticker);
    }

    public void onSelectSticker(SelectStickerEvent event) {
        int size = ScreenUtils.getScreenWidth() / 2;
        Bitmap bitmap = decode(event.getPath(), size, size);
        if (bitmap != null) {
            view.addDrawableSticker(new DrawableSticker(UUID.randomUUID().toString(),
                    new BitmapDrawable(view.getExhibitLayout().getResources(), bitmap)));
        }
    }

    /**
     * Typed text replaces the selected text's words, or becomes a new selected text.
     */
    public void onInputText(InputTextEvent event) {
        TextSticker text = textStyler.inputText(event);
        if (text != null) {
            view.addTextSticker(text);
        }
    }

    public void onSelectTextAlignment(SelectTextAlignmentEvent event) {
        textStyler.onSelectTextAlignmentEvent(event);
    }

    public void onSelectTextColor(SelectTextColorEvent event) {
        textStyler.onSelectTextColorEvent(event);
    }

    public void onSelectTextDegree(SelectTextDegreeEvent event) {
        textStyler.onSelectTextDegreeEvent(event);
    }

    public void onSelectTextFont(SelectTextFontEvent event) {
        textStyler.onSelectTextFontEvent(event);
    }

    public void onSelectTextGradient(SelectTextGradientEvent event) {
        textStyler.onSelectTextGradientEvent(event);
    }

    public void onSelectTextLetterSpacing(SelectTextLetterSpacingEvent event) {
        textStyler.onSelectTextLetterSpacingEvent(event);
    }

    public void onSelectTextLineSpacing(SelectTextLineSpacingEvent event) {
        textStyler.onSelectTextLineSpacingEvent(event);
    }

    public void onSelectTextOutlineColor(SelectTextOutlineColorEvent event) {
        textStyler.onSelectTextOutlineColorEvent(event);
    }

    public void onSelectTextOutlineGradient(SelectTextOutlineGradientEvent event) {
        textStyler.onSelectTextOutlineGradientEvent(event);
    }

    public void onSelectTextOutlineThickness(SelectTextOutlineThicknessEvent event) {
        textStyler.onSelectTextOutlineThicknessEvent(event);
    }

    public void onSelectTextShadow(SelectTextShadowEvent event) {
        textStyler.onSelectTextShadowEvent(event);
    }

    public void onSelectTextTransparency(SelectTextTransparencyEvent event) {
        textStyler.onSelectTextTransparencyEvent(event);
    }
}
