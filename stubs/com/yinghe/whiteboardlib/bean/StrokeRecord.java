// Stand-in for the whiteboard library (com.yinghe.whiteboardlib), written from this project's
// callers: one stroke drawn on the SketchView, kept in the project's sketch.SketchData.
package com.yinghe.whiteboardlib.bean;

import android.graphics.Paint;
import android.graphics.Path;

/** A finished or growing stroke: the paint and path it is drawn with; the pen types name the pen or eraser. */
public class StrokeRecord {

    public static final int STROKE_TYPE_ERASER = 1;
    public static final int STROKE_TYPE_DRAW = 2;

    public final Paint paint;
    public final Path path = new Path();

    public StrokeRecord(Paint paint) {
        this.paint = paint;
    }
}
