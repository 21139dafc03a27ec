package com.valrerex.musicvideomaker.photofreestyle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import editor.EditorState;
import freestyleevents.FreestyleItemClickedEvent;

/**
 * One photo on the freestyle canvas. The view fills the canvas and draws its photo through its own
 * matrix, inside a white border with rounded corners when the border panel sets them. One finger
 * moves the photo, two fingers scale and rotate it about their midpoint. A tap selects it: the
 * canvas's other photos are unselected, it becomes the editor's selected photo (its index in the
 * canvas is its index in the photo list) and FreestyleItemClickedEvent is posted. A touch beside
 * the photo is left to the views below.
 */
public class FreestyleView extends View {

    private final Matrix photoMatrix = new Matrix();
    private final Matrix downMatrix = new Matrix();
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private Photo photo;
    private Bitmap bitmap;
    private float centerX;
    private float centerY;
    private float size;
    private int borderWidth;
    private int borderCorner;
    private float downX;
    private float downY;
    private float midX;
    private float midY;
    private float oldDistance;
    private float oldRotation;
    private boolean moved;
    private boolean zooming;

    public FreestyleView(Context context, Photo photo) {
        super(context);
        this.photo = photo;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(4);
        selectedPaint.setColor(0xFFFF4E6A);
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Where the photo goes when its bitmap arrives: centred there, its longer side size px.
     */
    public void place(float centerX, float centerY, float size) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.size = size;
    }

    /**
     * The first bitmap is placed as set by place(). A later one (the photo edited) takes the old
     * one's centre, longer side, rotation and flip.
     */
    public void setBitmap(Bitmap bitmap) {
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        photoPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        if (old == null) {
            float scale = size / Math.max(bitmap.getWidth(), bitmap.getHeight());
            photoMatrix.setScale(scale, scale);
            photoMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2, centerY - bitmap.getHeight() * scale / 2);
        } else {
            float[] oldCenter = mapCenter(old);
            float scale = (float) Math.max(old.getWidth(), old.getHeight()) / Math.max(bitmap.getWidth(), bitmap.getHeight());
            photoMatrix.preScale(scale, scale);
            float[] newCenter = mapCenter(bitmap);
            photoMatrix.postTranslate(oldCenter[0] - newCenter[0], oldCenter[1] - newCenter[1]);
        }
        invalidate();
    }

    private float[] mapCenter(Bitmap source) {
        float[] center = {source.getWidth() / 2f, source.getHeight() / 2f};
        photoMatrix.mapPoints(center);
        return center;
    }

    /**
     * Moves the photo, loaded or not, by dx, dy px.
     */
    public void offset(float dx, float dy) {
        centerX += dx;
        centerY += dy;
        photoMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Mirrors the photo about its own centre, left to right or top to bottom.
     */
    public void flip(boolean horizontal) {
        photoMatrix.preScale(horizontal ? -1 : 1, horizontal ? 1 : -1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        invalidate();
    }

    /**
     * The border panel's values, each 0..100: the white border grows to a tenth of the photo's
     * shorter side, the corner radius to half of it.
     */
    public void setBorder(int borderWidth, int borderCorner) {
        this.borderWidth = borderWidth;
        this.borderCorner = borderCorner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float shorter = Math.min(width, height);
        float border = borderWidth * shorter / 1000f;
        float corner = borderCorner * shorter / 200f;
        canvas.save();
        canvas.concat(photoMatrix);
        if (border > 0) {
            canvas.drawRoundRect(-border, -border, width + border, height + border, corner + border, corner + border, borderPaint);
        }
        canvas.drawRoundRect(0, 0, width, height, corner, corner, photoPaint);
        canvas.restore();
        if (isSelected()) {
            float[] p = {-border, -border, width + border, -border, width + border, height + border, -border, height + border};
            photoMatrix.mapPoints(p);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], selectedPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!contains(event.getX(), event.getY())) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(photoMatrix);
                moved = false;
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                oldDistance = distance(event);
                oldRotation = rotation(event);
                downMatrix.set(photoMatrix);
                zooming = true;
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() > 1) {
                    float scale = distance(event) / oldDistance;
                    photoMatrix.set(downMatrix);
                    photoMatrix.postScale(scale, scale, midX, midY);
                    photoMatrix.postRotate(rotation(event) - oldRotation, midX, midY);
                } else if (!zooming) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                    if (moved) {
                        photoMatrix.set(downMatrix);
                        photoMatrix.postTranslate(dx, dy);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    select();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void select() {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(parent.getChildAt(i) == this);
        }
        EditorState.getInstance().setSelectedIndex(parent.indexOfChild(this));
        new FreestyleItemClickedEvent().post();
    }

    private boolean contains(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        photoMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
