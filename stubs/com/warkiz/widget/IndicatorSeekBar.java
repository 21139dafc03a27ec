// Stand-in for the IndicatorSeekBar library (com.warkiz.widget.IndicatorSeekBar), written from this
// project's callers (TimeFragment): progress 0..100, getProgress, setProgress, setOnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar from 0 to 100: a track, the progress part and a thumb.
 */
public class IndicatorSeekBar extends View {

    /**
     * The range is fixed at 0 to 100 here; the library's setMax and setMin, which make it
     * configurable, are absent.
     */
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float progress;
    private OnSeekChangeListener listener;

    /**
     * attrs only reaches View, so the isb_ attributes the library reads from layout XML, such as a
     * starting progress, are ignored.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    /** Moves the thumb, clamped to 0..100; the listener hears it in onSeeking. */
    public void setProgress(float progress) {
        updateProgress(progress);
    }

    private void updateProgress(float value) {
        float clamped = Math.max(0, Math.min(MAX, value));
        boolean changed = Math.round(clamped) != getProgress();
        progress = clamped;
        invalidate();
        if (changed && listener != null) {
            listener.onSeeking(new SeekParams());
        }
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - thumbRadius() - trackLeft();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = (event.getX() - trackLeft()) / trackWidth() * MAX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(value);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateProgress(value);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws no indicator bubble and no tick marks, both of which the library can show.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * 2 / 3f;
        float thumbX = trackLeft() + trackWidth() * progress / MAX;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbX, y, trackLeft() + trackWidth(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);
        canvas.drawCircle(thumbX, y, thumbRadius(), paint);
    }
}
