/*
 * Draws a grey full ring with a coloured arc over it, swept from the top by the progress, and the
 * whole-number percent centred inside. setProgress clamps the value and redraws, so an animator
 * can drive the ring frame by frame.
 */
package com.valrerex.musicvideomaker.save.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) and shows it as a
 * percentage in its middle. "progress" can be animated by an ObjectAnimator.
 */
public class DonutProgress extends View {

    private static final float MAX = 100f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range values are pinned to the range: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.min(Math.max(progress, 0), MAX);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by half the stroke so the stroke stays inside the view, and it sits in
        // the top-left square whose side is min(width, height).
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        ringBounds.set(inset, inset, size - inset, size - inset);
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(255, 78, 106));
        // At progress 25 the sweep is 90 degrees, running from the top (-90) round to the right
        // side.
        canvas.drawArc(ringBounds, -90, 360 * progress / MAX, false, ringPaint);
        // The cast drops the fraction, so 99.7 shows as 99%. Ascent is negative, so subtracting
        // half of ascent plus descent moves the baseline down and centres the text.
        canvas.drawText((int) progress + "%", size / 2, size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
