// Stand-in for the whiteboard library (com.yinghe.whiteboardlib.view.SketchView, the project's
// transparent fork with setTouchEnable and a one-argument setSize), written from this project's
// callers (DisplayFragment). Its data is the project's sketch.SketchData.
package com.yinghe.whiteboardlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yinghe.whiteboardlib.bean.StrokeRecord;

import sketch.SketchData;

/**
 * A transparent layer on which the finger draws strokes with the current pen type (pen or eraser),
 * colour and size. Strokes can be undone and redone; touches pass through while touch is disabled.
 */
public class SketchView extends View {

    private static final int EDIT_STROKE = 1;

    private SketchData sketchData = new SketchData();
    private boolean touchEnable;
    private int editMode;
    private int strokeType = StrokeRecord.STROKE_TYPE_DRAW;
    private int strokeColor = Color.BLACK;
    private int size = 10;
    private StrokeRecord currentStroke;
    private float lastX;
    private float lastY;

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setSketchData(SketchData sketchData) {
        this.sketchData = sketchData;
        invalidate();
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public void setStrokeType(int strokeType) {
        this.strokeType = strokeType;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /** Width in pixels of the next strokes, pen or eraser. */
    public void setSize(int size) {
        this.size = size;
    }

    public void undo() {
        if (!sketchData.strokeRecordList.isEmpty()) {
            sketchData.strokeRedoList.add(
                    sketchData.strokeRecordList.remove(sketchData.strokeRecordList.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!sketchData.strokeRedoList.isEmpty()) {
            sketchData.strokeRecordList.add(
                    sketchData.strokeRedoList.remove(sketchData.strokeRedoList.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || editMode != EDIT_STROKE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new StrokeRecord(newPaint());
                currentStroke.path.moveTo(x, y);
                sketchData.strokeRecordList.add(currentStroke);
                sketchData.strokeRedoList.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                currentStroke.path.lineTo(x, y);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        paint.setColor(strokeColor);
        if (strokeType == StrokeRecord.STROKE_TYPE_ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A layer of its own, so the eraser clears strokes only and never the views beneath.
        int layer = canvas.saveLayer(null, null);
        for (StrokeRecord stroke : sketchData.strokeRecordList) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }
}
