/*
 * Draws a solid rectangle in the mask color over the part of the view to the right of a progress
 * point, leaving the left progress percent of the width uncovered.
 */
package com.valrerex.musicvideomaker.photomodule.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sunfire.collagemaker.R;

public class MaskView extends View {
    private Paint paint;
    private float progress;
    public MaskView(Context context) {
        super(context);
        initPaint();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.music_waveform_mask_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Progress is a percent of the width. At width 400 and progress 25, x is 100 and the mask
        // covers 100 to 400. The default of 0 covers the whole view.
        float x = progress * 0.01f * width;
        RectF rect = new RectF(x, 0, width, height);
        canvas.drawRect(rect, paint);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped to 0..100 before being stored, and invalidate schedules
        // onDraw to redraw the mask.
        if(progress < 0){
            progress = 0;
        }
        if(progress > 100){
            progress = 100;
        }
        this.progress = progress;
        invalidate();
    }
}
