/*
 * Custom view that draws a grey track, a coloured segment between two thumb circles, and the two
 * circles. toX and toValue convert between a 0..100 value and an x position, leaving one radius at
 * each end so the circles stay inside the view. Each gesture picks one thumb at touch down and
 * moves only that thumb until release. The listener hears of the start, of each move, and of the
 * final values along with which thumb moved.
 */
package com.valrerex.musicvideomaker.photomodule.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range of 0..100 (percent of the music video). setRange places
 * the thumbs without telling the listener; a drag tells it at touch down, while the thumb moves and
 * when it is released. The left thumb never passes the right one.
 */
public class RangeSeekBar extends View {

    public static final int THUMB_LEFT = 0;
    public static final int THUMB_RIGHT = 1;
    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Thumb leftThumb = new Thumb();
    private final Thumb rightThumb = new Thumb();
    /**
     * The thumb radius, 10 dp in pixels. It also sets the track inset at each end, and both lines
     * are a third of it thick.
     */
    private final float radius;
    /**
     * The thumb chosen at the last ACTION_DOWN; moves and the release apply to it only.
     */
    private Thumb touchedThumb;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(radius / 3);
        rangePaint.setColor(Color.rgb(255, 78, 106));
        rangePaint.setStrokeWidth(radius / 3);
        // A new bar starts at the full range 0..100.
        rightThumb.value = MAX;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Places both thumbs (values are clamped to 0..100). */
    public void setRange(float left, float right) {
        leftThumb.value = Math.max(0, Math.min(left, MAX));
        // The right value is kept at or above the clamped left value, so setRange(80, 20) gives
        // 80..80.
        rightThumb.value = Math.max(leftThumb.value, Math.min(right, MAX));
        invalidate();
    }

    private float toX(float value) {
        // With a width of 220 px and a radius of 10 px the usable length is 200 px, so a value of
        // 50 maps to 10 + 0.5 * 200 = 110.
        return radius + value / MAX * (getWidth() - 2 * radius);
    }

    private float toValue(float x) {
        // Inverse of toX, clamped so touches beyond the track ends give 0 or 100. With the numbers
        // above, x = 5 gives -2.5, which becomes 0.
        float value = (x - radius) / (getWidth() - 2 * radius) * MAX;
        return Math.max(0, Math.min(value, MAX));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(radius, y, getWidth() - radius, y, trackPaint);
        canvas.drawLine(toX(leftThumb.value), y, toX(rightThumb.value), y, rangePaint);
        canvas.drawCircle(toX(leftThumb.value), y, radius, rangePaint);
        canvas.drawCircle(toX(rightThumb.value), y, radius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Picks the thumb nearer to the touch; on a tie the left one wins.
                touchedThumb = Math.abs(x - toX(leftThumb.value)) <= Math.abs(x - toX(rightThumb.value))
                        ? leftThumb : rightThumb;
                // When the thumbs coincide, the left one can only go down and the right one only
                // up, so the side of the touch picks the thumb. For example, with both at 100, a
                // touch to the left picks the left thumb, which can then be dragged down.
                if (leftThumb.value == rightThumb.value) {
                    touchedThumb = x < toX(leftThumb.value) ? leftThumb : rightThumb;
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, leftThumb.value, rightThumb.value);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The thumb moves before the listener is called, so the listener gets the updated
                // values.
                moveThumb(event.getX());
                if (listener != null) {
                    listener.onRangeChanging(this, leftThumb.value, rightThumb.value);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The release point counts too, so the final values include the last finger
                // position.
                moveThumb(event.getX());
                if (listener != null) {
                    listener.onRangeChanged(this, touchedThumb,
                            touchedThumb == leftThumb ? THUMB_LEFT : THUMB_RIGHT,
                            leftThumb.value, rightThumb.value);
                }
                return true;
            // Other actions, such as ACTION_CANCEL, are consumed but leave the values as last
            // moved and call no listener.
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        float value = toValue(x);
        if (touchedThumb == leftThumb) {
            // The left value is capped at the right one, and the right value below is floored at
            // the left one, so a drag past the other thumb stops on it.
            leftThumb.value = Math.min(value, rightThumb.value);
        } else {
            rightThumb.value = Math.max(value, leftThumb.value);
        }
        invalidate();
    }

    /**
     * One of the two thumbs and its value.
     */
    public static class Thumb {
        /**
         * Private, but the outer class reads and writes it directly.
         */
        private float value;
    }

    /**
     * Told of a drag; onRangeChanged gives the final values when the thumb is released.
     */
    public interface OnRangeChangedListener {

        /**
         * thumbType is THUMB_LEFT or THUMB_RIGHT, matching the thumb passed in.
         */
        void onRangeChanged(RangeSeekBar view, Thumb thumb, int thumbType, float leftValue, float rightValue);

        /**
         * Empty defaults mean an implementer has to write only onRangeChanged.
         */
        default void onRangeChanging(RangeSeekBar view, float leftValue, float rightValue) {
        }

        default void onStartTrackingTouch(RangeSeekBar view, float leftValue, float rightValue) {
        }
    }
}
