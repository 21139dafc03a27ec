/*
 * Keeps a snapshot of the editor's choices, taken by update(), and turns a time in ms into one
 * square picture. The time picks a photo by dividing by the photo duration and finds the moment
 * within it. In the last transition window of every photo but the last, that photo blends into the
 * next according to the transition type. Decoded textures, blurred copies and filtered photos are
 * cached in one map, keyed by a prefix and the path, which is emptied when the filter changes.
 * Stickers are scaled from the canvas size they were placed on to the size being drawn, so one
 * placement fits a bitmap of any size.
 */
package com.valrerex.musicvideomaker.musicvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.xiaopo.flying.sticker.Sticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.editor.EditorHelper;
import editor.EditorState;
import f8.FilterSource;
import transitionpresenter.TransitionPresenter;

/**
 * Draws one moment of the music video into a square: the background, the photo of that moment
 * (fitted or filling, with the chosen filter), the transition into the next photo during the last
 * part of each photo's time, the frame on top, and the stickers and texts whose time range (0-100
 * percent of the video) holds that moment. The preview and the export draw with it, so the saved
 * video shows what the preview showed. update() takes the editor's choices from EditorState.
 */
public class SlideshowRenderer {

    /**
     * Longest transition in ms; shorter photo times get half their time instead, so 1000 ms per
     * photo gives 500.
     */
    private static final int TRANSITION_TIME = 600;
    /**
     * A blur background is the photo shrunk by this factor and stretched back to the square; a
     * 1080 px wide photo becomes 45 px.
     */
    private static final int BLUR_SCALE = 24;

    private final Context context;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<String> photos = new ArrayList<>();
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerTime> times = new ArrayList<>();
    /**
     * Cache of derived bitmaps: filtered photos under their plain path, backgrounds under the path
     * with a "texture:" or "blur:" prefix, so one path can have several entries.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private int photoDuration;
    private int transition;
    private boolean fit;
    private int backgroundType;
    private int backgroundColor;
    private Gradient gradient;
    private String texture;
    private FilterSource filter;
    private Bitmap frame;
    /**
     * Side of the canvas the stickers were placed on; drawStickers scales from it.
     */
    private float stickerSize;

    public SlideshowRenderer(Context context) {
        // The application context is kept, so a renderer handed to another thread holds no
        // screen's context.
        this.context = context.getApplicationContext();
    }

    /**
     * A renderer with the same choices, for drawing on another thread.
     */
    public SlideshowRenderer copy() {
        SlideshowRenderer copy = new SlideshowRenderer(context);
        // update reads EditorState again rather than copying the photo and look fields, and the
        // copy starts with an empty bitmap cache.
        copy.update(stickers, stickerSize);
        copy.filter = filter;
        copy.frame = frame;
        return copy;
    }

    /**
     * Takes the photos, times and looks from EditorState, and the stickers as placed on a canvas of
     * stickerSize px.
     */
    public void update(List<Sticker> stickers, float stickerSize) {
        EditorState state = EditorState.getInstance();
        // Only the paths are kept; the photos are fetched through EditorHelper.getPhoto when
        // drawing.
        photos.clear();
        for (Photo photo : state.getPhotos()) {
            photos.add(photo.getPath());
        }
        this.stickers.clear();
        // A copy of the list, so the caller's later adds and removes do not change what this
        // renderer draws; the Sticker objects themselves are shared.
        this.stickers.addAll(stickers);
        this.stickerSize = stickerSize;
        times.clear();
        times.addAll(state.getStickerTimes());
        photoDuration = state.getPhotoDuration();
        transition = state.getTransitionIndex();
        fit = state.isFit();
        backgroundType = state.getBackgroundType();
        backgroundColor = state.getBackgroundColor();
        gradient = state.getBackgroundGradient();
        texture = state.getBackgroundTexture();
    }

    public void setFilter(FilterSource filter) {
        this.filter = filter;
        // Filtered photos depend on the filter, so the whole cache is emptied, textures and blur
        // copies included.
        bitmaps.clear();
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
    }

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * The length of the video in ms: every photo shows for the chosen time.
     */
    public long getDuration() {
        // Five photos at 3000 ms give 15000 ms; the long cast keeps a large product from
        // overflowing int.
        return (long) photos.size() * photoDuration;
    }

    /**
     * Draws the moment time (ms) into a canvas of size x size px.
     */
    public void draw(Canvas canvas, int size, long time, boolean withStickers) {
        // White first, so an empty slideshow still gives a white square.
        canvas.drawColor(Color.WHITE);
        if (photos.isEmpty()) {
            return;
        }
        // Clamped to the last millisecond, so a time equal to the duration still maps to the last
        // photo and not to an index past the end.
        time = Math.max(0, Math.min(time, getDuration() - 1));
        // With 3000 ms per photo, time 7500 gives photo 2 at local 1500.
        int index = (int) (time / photoDuration);
        long local = time % photoDuration;
        drawBackground(canvas, size, photos.get(index));
        int transitionTime = Math.min(TRANSITION_TIME, photoDuration / 2);
        // Milliseconds into the transition window, zero or negative before it; local 2700 of 3000
        // with a 600 ms window gives 300, drawn at p 0.5.
        float progress = local - (photoDuration - transitionTime);
        // No blend after the last photo, which has no next one, nor when the transition is NONE or
        // the moment is before the window.
        if (transition == TransitionPresenter.NONE || index == photos.size() - 1 || progress <= 0) {
            drawPhoto(canvas, size, index, 0, 0, 1, 255);
        } else {
            drawTransition(canvas, size, index, progress / transitionTime);
        }
        if (frame != null) {
            canvas.drawBitmap(frame, null, new RectF(0, 0, size, size), paint);
        }
        if (withStickers) {
            // The moment as a percent of the whole video, compared with the StickerTime ranges of
            // 0 to 100.
            drawStickers(canvas, size, time * 100f / getDuration());
        }
    }

    /**
     * p runs from 0 to 1 over the window, and each case draws the outgoing photo and then the
     * incoming one.
     */
    private void drawTransition(Canvas canvas, int size, int index, float p) {
        switch (transition) {
            case TransitionPresenter.SLIDE_LEFT:
                // Both move left together: the current photo leaves by p of the side while the
                // next enters from the right edge.
                drawPhoto(canvas, size, index, -p * size, 0, 1, 255);
                drawPhoto(canvas, size, index + 1, (1 - p) * size, 0, 1, 255);
                break;
            case TransitionPresenter.SLIDE_UP:
                drawPhoto(canvas, size, index, 0, -p * size, 1, 255);
                drawPhoto(canvas, size, index + 1, 0, (1 - p) * size, 1, 255);
                break;
            case TransitionPresenter.ZOOM:
                drawPhoto(canvas, size, index, 0, 0, 1, 255);
                // The next photo grows from nothing about the centre and fades in at the same
                // rate.
                drawPhoto(canvas, size, index + 1, 0, 0, p, Math.round(255 * p));
                break;
            case TransitionPresenter.WIPE:
                drawPhoto(canvas, size, index, 0, 0, 1, 255);
                canvas.save();
                // Only the strip from the left edge to p of the side shows the next photo, over
                // its own background; save and restore undo the clip.
                canvas.clipRect(0, 0, p * size, size);
                drawBackground(canvas, size, photos.get(index + 1));
                drawPhoto(canvas, size, index + 1, 0, 0, 1, 255);
                canvas.restore();
                break;
            // Any other transition value cross-fades, drawing the next photo with alpha rising to
            // 255.
            default:
                drawPhoto(canvas, size, index, 0, 0, 1, 255);
                drawPhoto(canvas, size, index + 1, 0, 0, 1, Math.round(255 * p));
                break;
        }
    }

    /**
     * The photo fitted into (or filling) the square, moved by dx, dy and scaled about the centre.
     */
    private void drawPhoto(Canvas canvas, int size, int index, float dx, float dy, float scale, int alpha) {
        Bitmap bitmap = getPhoto(photos.get(index));
        if (bitmap == null) {
            return;
        }
        // fit takes the smaller ratio, so the whole photo shows with borders; otherwise the larger
        // one fills and crops. For a 2000 x 1000 photo in 1000 px, fit gives 1000 x 500 and fill
        // gives 2000 x 1000, both centred.
        float ratio = fit ? Math.min((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight())
                : Math.max((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
        // Half sizes, so that the rect is centred on cx, cy.
        float w = bitmap.getWidth() * ratio * scale / 2;
        float h = bitmap.getHeight() * ratio * scale / 2;
        float cx = size / 2f + dx;
        float cy = size / 2f + dy;
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, null, new RectF(cx - w, cy - h, cx + w, cy + h), paint);
        // The paint is shared by every draw, so its alpha is set back.
        paint.setAlpha(255);
    }

    private void drawBackground(Canvas canvas, int size, String path) {
        switch (backgroundType) {
            case EditorState.BACKGROUND_COLOR:
                canvas.drawColor(backgroundColor);
                break;
            case EditorState.BACKGROUND_GRADIENT:
                // The gradient holds color resource ids, which are resolved on every draw.
                int start = ContextCompat.getColor(context, gradient.getStartColor());
                int end = ContextCompat.getColor(context, gradient.getEndColor());
                Paint shaderPaint = new Paint();
                // Type 2 is radial from the centre; any other type runs from top to bottom.
                shaderPaint.setShader(gradient.getType() == 2
                        ? new RadialGradient(size / 2f, size / 2f, size / 2f, start, end, Shader.TileMode.CLAMP)
                        : new LinearGradient(0, 0, 0, size, start, end, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, size, size, shaderPaint);
                break;
            case EditorState.BACKGROUND_TEXTURE:
                drawCover(canvas, size, getBitmap("texture:" + texture, texture, null));
                break;
            case EditorState.BACKGROUND_BLUR:
                // Keyed by the photo's path, so each photo has its own blurred copy, made from the
                // filtered photo when a filter is set.
                drawCover(canvas, size, getBitmap("blur:" + path, path, getPhoto(path)));
                break;
            default:
                canvas.drawColor(Color.WHITE);
                break;
        }
    }

    private void drawCover(Canvas canvas, int size, Bitmap bitmap) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, size, size), paint);
        }
    }

    /**
     * A texture image, or the small copy of a photo that, stretched, looks blurred.
     */
    private Bitmap getBitmap(String key, String path, Bitmap photo) {
        if (!bitmaps.containsKey(key)) {
            // Without a photo, the path is decoded with 1080 passed to decode; with one, a scaled
            // copy at least 1 px each way is made. Whatever results, null included, is stored, so
            // it is not made again.
            Bitmap bitmap = photo == null ? EditorHelper.decode(context, path, 1080)
                    : Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / BLUR_SCALE),
                    Math.max(1, photo.getHeight() / BLUR_SCALE), true);
            bitmaps.put(key, bitmap);
        }
        return bitmaps.get(key);
    }

    /**
     * The decoded photo with the chosen filter applied.
     */
    private Bitmap getPhoto(String path) {
        // Unfiltered photos come from EditorHelper each time; only filtered results are cached,
        // under the bare path.
        Bitmap photo = EditorHelper.getPhoto(path);
        if (filter == null || photo == null) {
            return photo;
        }
        if (!bitmaps.containsKey(path)) {
            bitmaps.put(path, filter.apply(photo));
        }
        return bitmaps.get(path);
    }

    private void drawStickers(Canvas canvas, int size, float percent) {
        canvas.save();
        // Scales from the placing canvas to this one: stickers placed on 720 px and drawn into
        // 1080 px are scaled by 1.5.
        canvas.scale(size / stickerSize, size / stickerSize);
        for (Sticker sticker : stickers) {
            for (StickerTime time : times) {
                // A sticker with several matching times is drawn once for each match.
                if (time.getId().equals(sticker.getId()) && percent >= time.getStart() && percent <= time.getEnd()) {
                    sticker.draw(canvas);
                }
            }
        }
        canvas.restore();
    }
}
