package w5;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import f8.FilterSource;

/**
 * A Glide bitmap transformation that applies a filter to the loaded image, so each filter tile
 * previews its filter. The cache id (the filter's id) keeps the tiles' cached results apart.
 */
public class FilterTransformation extends BitmapTransformation {

    private static final String ID = "w5.FilterTransformation.";

    private final FilterSource source;
    private final String cacheId;

    /**
     * The context is not needed to apply a colour matrix; it is accepted as the callers pass it.
     */
    public FilterTransformation(Context context, FilterSource source, String cacheId) {
        this.source = source;
        this.cacheId = cacheId;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return source.apply(toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + cacheId).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterTransformation && cacheId.equals(((FilterTransformation) o).cacheId);
    }

    @Override
    public int hashCode() {
        return (ID + cacheId).hashCode();
    }
}
