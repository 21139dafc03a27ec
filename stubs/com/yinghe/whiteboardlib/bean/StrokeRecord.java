// Stand-in for the whiteboard library (com.yinghe.whiteboardlib), written from this project's
// callers: one stroke drawn on the SketchView, kept in the project's sketch.SketchData.
package com.yinghe.whiteboardlib.bean;

import android.graphics.Paint;
import android.graphics.Path;

/** A finished or growing stroke: its pen type and the paint and path it is drawn with. */
public class StrokeRecord {

    public static final int STROKE_TYPE_ERASER = 1;
    public static final int STROKE_TYPE_DRAW = 2;

    public final int type;
    public final Paint paint;
    public final Path path = new Path();

    public StrokeRecord(int type, Paint paint) {
        this.type = type;
        this.paint = paint;
    }
}
