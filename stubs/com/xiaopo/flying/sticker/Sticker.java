// Stand-in for the flying sticker library (com.xiaopo.flying.sticker, fork with sticker ids),
// written from this project's callers: the base type of the project's DrawableSticker and TextSticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A sticker placed on a {@link StickerView}: its content is drawn through its own matrix, which
 * holds the position, scale, rotation and flip set by the view.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private String id;
    boolean flippedHorizontally;
    boolean flippedVertically;

    /** Draws the sticker; implementations concat {@link #getMatrix()} before drawing. */
    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The fork's sticker id, which ties a sticker to its time range in the editor. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** Corners left-top, right-top, left-bottom, right-bottom as seen after a flip, mapped to the view. */
    float[] getMappedBoundPoints() {
        float l = flippedHorizontally ? getWidth() : 0;
        float r = flippedHorizontally ? 0 : getWidth();
        float t = flippedVertically ? getHeight() : 0;
        float b = flippedVertically ? 0 : getHeight();
        float[] points = {l, t, r, t, l, b, r, b};
        matrix.mapPoints(points);
        return points;
    }

    PointF getMappedCenterPoint() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
