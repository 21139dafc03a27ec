/*
 * Keeps one slot's photo under a Matrix that maps the bitmap into the slot's slotWidth by
 * slotHeight space, and draws it clipped to the view. Touches run a small state machine: a down
 * records the start point and a copy of the matrix and schedules the long press, later moves pan
 * or pinch from that copy, and the up ends as a tap, a pan, a pinch or a drop. The step methods
 * change the same matrix through transform, while setPhoto and reset refit it when the bitmap
 * changes. Selection and the photo swap write the shared EditorState and announce themselves
 * through posted events.
 */
package com.valrerex.musicvideomaker.phototemplate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Collections;

import editor.EditorState;
import templateevent.StartDragTemplateItemEvent;
import templateevent.StopDragTemplateItemEvent;
import templateevent.TemplateItemClickedEvent;
import templateevent.TemplateItemUnselectedEvent;

/**
 * One photo slot of a template. It shows its photo (the editor's photo at photoIndex) filling the
 * slot, moved by one finger and zoomed by two, and moved, zoomed, turned, flipped and reset by the
 * rotate panel. A tap selects it (the other slots of the template are unselected) and posts
 * TemplateItemClickedEvent; a long press starts dragging its photo (StartDragTemplateItemEvent),
 * and letting go over another slot swaps the two photos (StopDragTemplateItemEvent).
 */
public class TemplateView extends View {

    private static final float MOVE_STEP = 10f;
    /**
     * Pixels per move step and factor per zoom step; a zoomIn followed by a zoomOut restores the
     * scale, since 1.1 times 1/1.1 is 1.
     */
    private static final float ZOOM_STEP = 1.1f;

    private final int slotWidth;
    private final int slotHeight;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix at the start of a gesture; each move recomputes from it with the total
     * offset or ratio, so errors never build up frame by frame.
     */
    private final Matrix downMatrix = new Matrix();
    private int photoIndex;
    private Bitmap bitmap;
    private float downX;
    private float downY;
    private float downDistance;
    /**
     * Gesture flags: moved once the finger passes the touch slop, zooming once a second finger
     * lands before a drag, dragging once the long press fires.
     */
    private boolean moved;
    private boolean zooming;
    private boolean dragging;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            dragging = true;
            setAlpha(0.5f);
            // Keeps the parent from taking over the rest of the gesture while the photo is
            // dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            new StartDragTemplateItemEvent().post();
        }
    };

    public TemplateView(Context context, int photoIndex, int slotWidth, int slotHeight) {
        super(context);
        this.photoIndex = photoIndex;
        this.slotWidth = slotWidth;
        this.slotHeight = slotHeight;
        // Distance a finger may wander before the gesture counts as a pan rather than a tap or
        // long press.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(Color.rgb(255, 78, 106));
    }

    public int getPhotoIndex() {
        return photoIndex;
    }

    /**
     * Shows the editor's photo at photoIndex. A photo of a new size (another photo, a crop) fills
     * the slot afresh; the same size (a filter, an adjustment) keeps its place.
     */
    public void setPhoto(Bitmap bitmap) {
        // Compares against the old bitmap before it is replaced; with no old bitmap the photo is
        // always refitted.
        boolean sameSize = this.bitmap != null && bitmap.getWidth() == this.bitmap.getWidth()
                && bitmap.getHeight() == this.bitmap.getHeight();
        this.bitmap = bitmap;
        if (!sameSize) {
            reset();
        }
        invalidate();
    }

    /**
     * Fills the slot with the photo, centred, cropping what sticks out.
     */
    public void reset() {
        if (bitmap == null) {
            return;
        }
        // The larger of the two ratios covers the slot: a 600x300 photo in a 300x200 slot scales
        // by max(0.5, 0.667) to 400x200 and shifts by (300-400)/2 = -50 horizontally, 0
        // vertically.
        float scale = Math.max(slotWidth * 1f / bitmap.getWidth(), slotHeight * 1f / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((slotWidth - bitmap.getWidth() * scale) / 2, (slotHeight - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    public void moveLeft() {
        transform(-MOVE_STEP, 0, 1, 1, 0);
    }

    public void moveRight() {
        transform(MOVE_STEP, 0, 1, 1, 0);
    }

    public void moveTop() {
        transform(0, -MOVE_STEP, 1, 1, 0);
    }

    public void moveBottom() {
        transform(0, MOVE_STEP, 1, 1, 0);
    }

    public void zoomIn() {
        transform(0, 0, ZOOM_STEP, ZOOM_STEP, 0);
    }

    public void zoomOut() {
        transform(0, 0, 1 / ZOOM_STEP, 1 / ZOOM_STEP, 0);
    }

    /**
     * Turns the photo a quarter turn clockwise about the slot's centre.
     */
    public void rotate() {
        transform(0, 0, 1, 1, 90);
    }

    public void flipHorizontal() {
        transform(0, 0, -1, 1, 0);
    }

    public void flipVertical() {
        transform(0, 0, 1, -1, 0);
    }

    /**
     * Applied in order translate, scale, rotate; scale and rotation pivot on the slot centre, so
     * zooming and flipping keep the centre point fixed and a sx of -1 mirrors about the vertical
     * centre line.
     */
    private void transform(float dx, float dy, float sx, float sy, float degrees) {
        matrix.postTranslate(dx, dy);
        matrix.postScale(sx, sy, slotWidth / 2f, slotHeight / 2f);
        matrix.postRotate(degrees, slotWidth / 2f, slotHeight / 2f);
        invalidate();
    }

    /**
     * Selects this slot and unselects the template's other slots; the panels then work on its
     * photo.
     */
    public void select() {
        // Clears the selected state on every child of the parent before setting this one, so at
        // most one slot shows the border.
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(false);
        }
        setSelected(true);
        EditorState.getInstance().setSelectedIndex(photoIndex);
        new TemplateItemClickedEvent().post();
    }

    public void unselect() {
        setSelected(false);
        EditorState.getInstance().setSelectedIndex(-1);
        new TemplateItemUnselectedEvent().post();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every case returns true so this view receives the whole gesture after the down.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(matrix);
                moved = false;
                zooming = false;
                // Fires after the system long-press timeout unless a pan, a second finger, an up
                // or a cancel removes it first.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger during a drag is ignored; otherwise it cancels the long press
                // and starts a pinch from the current matrix and finger spread.
                if (!dragging) {
                    removeCallbacks(longPressRunnable);
                    zooming = true;
                    downDistance = distance(event);
                    downMatrix.set(matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (dragging) {
                    // Local touch coordinates plus the view's left and top give a point in the
                    // parent, where the other slots' bounds live.
                    stopDrag(getLeft() + event.getX(), getTop() + event.getY());
                } else if (!moved && !zooming) {
                    select();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (dragging) {
                    // A cancelled drag drops at (-1, -1), outside any slot whose bounds start at
                    // zero or more, so no swap happens.
                    stopDrag(-1, -1);
                }
                return true;
            default:
                return true;
        }
    }

    private void onMove(MotionEvent event) {
        if (dragging) {
            return;
        }
        if (zooming && event.getPointerCount() > 1) {
            // Ratio of current to starting spread: fingers moving from 100 to 200 pixels apart
            // give a scale of 2 about the slot centre.
            float scale = distance(event) / downDistance;
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, slotWidth / 2f, slotHeight / 2f);
            invalidate();
        } else if (!zooming && (moved || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)) {
            moved = true;
            removeCallbacks(longPressRunnable);
            matrix.set(downMatrix);
            matrix.postTranslate(event.getX() - downX, event.getY() - downY);
            invalidate();
        }
    }

    /**
     * Ends a drag at a point of the parent: over another slot, the two slots swap photos (and
     * their places in the editor's photo list).
     */
    private void stopDrag(float x, float y) {
        dragging = false;
        setAlpha(1f);
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Bounds test is half-open on the right and bottom, so a point on a shared edge falls
            // in exactly one slot.
            if (child != this && child instanceof TemplateView && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                swapWith((TemplateView) child);
                break;
            }
        }
        // Posted whether or not a swap happened, so the listener can restore its layout either
        // way.
        new StopDragTemplateItemEvent().post();
    }

    private void swapWith(TemplateView other) {
        // Each bitmap field is cleared before setPhoto so its size check fails and the swapped-in
        // photo is refitted to its new slot.
        Collections.swap(EditorState.getInstance().getPhotos(), photoIndex, other.photoIndex);
        Bitmap otherBitmap = other.bitmap;
        other.bitmap = null;
        other.setPhoto(bitmap);
        bitmap = null;
        setPhoto(otherBitmap);
    }

    private static float distance(MotionEvent event) {
        // Uses only the first two pointers; further fingers do not change the spread.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
