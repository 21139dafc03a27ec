package com.valrerex.musicvideomaker.photomodule.layout.layout1.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A collage cell: one photo drawn through its own matrix (moved, zoomed, rotated and reset by
 * touch or by the rotate panel), clipped to the cell's rounded corners and, for the shaped
 * layouts, to a shape mask centred in the cell. The selected cell is outlined.
 */
public class Layout1FitItemView extends ImageView {

    private final Matrix photoMatrix = new Matrix();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path cornerPath = new Path();
    private Drawable mask;
    private float cornerRadius;
    private Bitmap bitmap;

    public Layout1FitItemView(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.rgb(0xFF, 0x4E, 0x6A));
    }

    /**
     * Only the part of the photo under the mask's opaque pixels shows.
     */
    public void setMask(Drawable mask) {
        this.mask = mask;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        reset();
    }

    public void move(float dx, float dy) {
        photoMatrix.postTranslate(dx, dy);
        setImageMatrix(photoMatrix);
    }

    public void zoom(float scale) {
        photoMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(photoMatrix);
    }

    public void rotate(float degrees) {
        photoMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(photoMatrix);
    }

    /**
     * Places the photo centred, scaled so it just covers the cell.
     */
    public void reset() {
        photoMatrix.reset();
        if (bitmap != null && getWidth() > 0) {
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            photoMatrix.postScale(scale, scale);
            photoMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(photoMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cornerPath.reset();
        cornerPath.addRoundRect(0, 0, w, h, cornerRadius, cornerRadius, Path.Direction.CW);
        if (mask != null) {
            int side = Math.min(w, h);
            mask.setBounds((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        }
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        if (cornerRadius > 0) {
            canvas.clipPath(cornerPath);
        }
        super.onDraw(canvas);
        if (mask != null) {
            // The mask is drawn in a layer of its own that keeps the photo only where it is
            // opaque.
            canvas.saveLayer(null, maskPaint);
            mask.draw(canvas);
        }
        canvas.restoreToCount(layer);
        if (isSelected()) {
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, framePaint);
        }
    }
}
