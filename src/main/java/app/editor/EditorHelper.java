package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import contract.FinishAware;
import editor.EditorState;
import photoselection.PhotoSelection;
import runner.TaskRunner;
import utils.LogUtils;

/**
 * Keeps the editor's photos decoded for the music video preview and export. init() decodes the
 * picked photos off the main thread, so the first frames find them ready; a photo not decoded yet
 * is decoded when first asked for. pause() stops that preloading, destroy() also forgets the
 * decoded photos. Work stops once the editor is finishing. decode() and open() read images for
 * every editor's canvas; showBackground() gives a canvas the chosen background.
 */
public class EditorHelper {

    private static final String ASSET = "file:///android_asset/";
    private static final int PHOTO_MAX_SIDE = 1080;
    private static final Map<String, Bitmap> PHOTOS = new ConcurrentHashMap<>();

    private final FinishAware finishAware;
    private volatile boolean preloading;

    public EditorHelper(FinishAware finishAware) {
        this.finishAware = finishAware;
    }

    public void init() {
        PHOTOS.clear();
        preloading = true;
        final List<Photo> photos = new ArrayList<>(PhotoSelection.getInstance().getPhotos());
        new TaskRunner().execute(new Callable<Integer>() {
            @Override
            public Integer call() {
                for (Photo photo : photos) {
                    if (!preloading || finishAware.isFinishing()) {
                        break;
                    }
                    getPhoto(photo.getPath());
                }
                return PHOTOS.size();
            }
        }, new TaskRunner.Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                Log.i("myc", "EditorHelper, " + count + " photos ready");
            }

            @Override
            public void onError() {
            }
        });
    }

    public void pause() {
        preloading = false;
    }

    public void destroy() {
        pause();
        PHOTOS.clear();
    }

    /**
     * The photo at path with its longer side at most PHOTO_MAX_SIDE px, or null when it can't be
     * read.
     */
    public static Bitmap getPhoto(String path) {
        Bitmap bitmap = PHOTOS.get(path);
        if (bitmap == null) {
            bitmap = decode(MusicVideoMakerApplication.getInstance(), path, PHOTO_MAX_SIDE);
            if (bitmap != null) {
                PHOTOS.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The image at a file path or a file:///android_asset/ URI, halved until its longer side is at
     * most maxSide px; null when it can't be read.
     */
    public static Bitmap decode(Context context, String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(context, path, options);
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) {
        try (InputStream in = open(context, path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * A stream of the file at path, or of the asset a file:///android_asset/ URI names.
     */
    public static InputStream open(Context context, String path) throws IOException {
        return path.startsWith(ASSET) ? context.getAssets().open(path.substring(ASSET.length())) : new FileInputStream(path);
    }

    /**
     * Shows on target the background EditorState holds: white, a colour, a gradient (radial for
     * type 2), a texture image sized to the canvas's longer side, or photo blurred (none while it
     * is not loaded).
     */
    public static void showBackground(Context context, Background target, int size, Bitmap photo) {
        EditorState state = EditorState.getInstance();
        switch (state.getBackgroundType()) {
            case EditorState.BACKGROUND_COLOR:
                target.setBackgroundColor(state.getBackgroundColor());
                break;
            case EditorState.BACKGROUND_GRADIENT:
                Gradient gradient = state.getBackgroundGradient();
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        ContextCompat.getColor(context, gradient.getStartColor()), ContextCompat.getColor(context, gradient.getEndColor())});
                if (gradient.getType() == 2) {
                    drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    drawable.setGradientRadius(size / 2f);
                }
                target.setBackgroundDrawable(drawable);
                break;
            case EditorState.BACKGROUND_TEXTURE:
                target.setBackgroundBitmap(decode(context, state.getBackgroundTexture(), size));
                break;
            case EditorState.BACKGROUND_BLUR:
                if (photo != null) {
                    target.setBlurBackground(photo, Math.max(1, Math.max(photo.getWidth(), photo.getHeight()) / 200));
                }
                break;
            default:
                target.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    /**
     * A canvas's background layer.
     */
    public interface Background {

        void setBackgroundColor(int color);

        void setBackgroundDrawable(Drawable drawable);

        void setBackgroundBitmap(Bitmap bitmap);

        void setBlurBackground(Bitmap bitmap, int scale);
    }
}
