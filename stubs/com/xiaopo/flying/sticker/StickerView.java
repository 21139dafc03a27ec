// Stand-in for the flying sticker library (com.xiaopo.flying.sticker.StickerView, fork with sticker
// ids, "unselect sticker", a touch-outside callback), written from this project's callers
// (DisplayFragment, ExhibitFragment) and the icon events built on it. Border and icons of the selected
// sticker are always shown (upstream needs app:showBorder / app:showIcons).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds and draws stickers. A touch selects the sticker under the finger; dragging moves it, two
 * fingers or the zoom icon scale and rotate it, and the corner icons run their events (delete,
 * flip, edit). A touch outside every sticker deselects and is passed on to the views below.
 */
public class StickerView extends FrameLayout {

    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;
    /**
     * A fixed three raw pixels on every screen, where the library takes the device's scaled touch
     * slop from ViewConfiguration.
     */
    private static final int TOUCH_SLOP = 3;
    private static final int DOUBLE_TAP_TIME = 200;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Starts empty and stays so until setIcons, whereas the library's constructor adds default
     * delete, zoom and flip icons.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private int currentMode = MODE_NONE;
    private float downX;
    private float downY;
    private PointF midPoint = new PointF();
    private float oldDistance;
    private float oldRotation;
    private long lastClickTime;

    /**
     * attrs reaches only FrameLayout, so the border is always black at alpha 128, the library's
     * defaults for its borderColor and borderAlpha attributes, and attributes such as
     * bringToFrontCurrentSticker have no effect.
     */
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setAlpha(128);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Adds the sticker centred and scaled to half the view, and selects it. */
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        float scale = Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight()) / 2f;
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        sticker.getMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /** The fork's deselect: the current sticker stays, its border and icons are hidden. */
    public void unselectSticker() {
        handlingSticker = null;
        invalidate();
    }

    public boolean removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    /** Mirrors the current sticker about its centre; direction is FLIP_HORIZONTALLY and/or FLIP_VERTICALLY. */
    public void flipCurrentSticker(int direction) {
        Sticker sticker = handlingSticker;
        if (sticker == null) {
            return;
        }
        boolean horizontal = (direction & FLIP_HORIZONTALLY) != 0;
        boolean vertical = (direction & FLIP_VERTICALLY) != 0;
        sticker.getMatrix().preScale(horizontal ? -1 : 1, vertical ? -1 : 1,
                sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        sticker.flippedHorizontally ^= horizontal;
        sticker.flippedVertically ^= vertical;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    /** Scales and rotates the current sticker about its centre by the finger's move since touch down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        float rotation = rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation;
        Matrix matrix = handlingSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(rotation, midPoint.x, midPoint.y);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null) {
            return;
        }
        float[] p = handlingSticker.getMappedBoundPoints();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            if (icon.appliesTo(handlingSticker)) {
                icon.x = p[icon.getPosition() * 2];
                icon.y = p[icon.getPosition() * 2 + 1];
                icon.draw(canvas, borderPaint);
            }
        }
    }

    /**
     * Unlike the library, this stub has no onInterceptTouchEvent that claims touches on stickers
     * or icons before child views get them. It also has no setLocked, which lets touches pass
     * unhandled, and no constrained mode, which keeps stickers inside the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && currentMode == MODE_DRAG
                        && handlingSticker.contains(event.getX(1), event.getY(1))) {
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downMatrix.set(handlingSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon();
        if (currentIcon == null) {
            handlingSticker = findSticker();
        }
        invalidate();
        if (handlingSticker == null) {
            currentMode = MODE_NONE;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchOutside();
            }
            return false;
        }
        midPoint = handlingSticker.getMappedCenterPoint();
        oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
        oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
        downMatrix.set(handlingSticker.getMatrix());
        if (currentIcon != null) {
            currentMode = MODE_ICON;
            currentIcon.onActionDown(this, event);
        } else {
            currentMode = MODE_DRAG;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (currentMode == MODE_DRAG) {
            handlingSticker.getMatrix().set(downMatrix);
            handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
        } else if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && event.getPointerCount() > 1) {
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                    / oldDistance;
            float rotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                    - oldRotation;
            handlingSticker.getMatrix().set(downMatrix);
            handlingSticker.getMatrix().postScale(scale, scale, midPoint.x, midPoint.y);
            handlingSticker.getMatrix().postRotate(rotation, midPoint.x, midPoint.y);
        } else if (currentMode == MODE_ICON) {
            currentIcon.onActionMove(this, event);
        }
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        if (currentMode == MODE_ICON && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == MODE_DRAG && onStickerOperationListener != null) {
            if (Math.abs(event.getX() - downX) < TOUCH_SLOP
                    && Math.abs(event.getY() - downY) < TOUCH_SLOP) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                if (now - lastClickTime < DOUBLE_TAP_TIME) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
            } else {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            }
        }
        currentMode = MODE_NONE;
        lastClickTime = now;
        invalidate();
    }

    private BitmapStickerIcon findIcon() {
        if (handlingSticker == null) {
            return null;
        }
        float reach = BitmapStickerIcon.ICON_RADIUS * 2;
        for (BitmapStickerIcon icon : icons) {
            if (icon.appliesTo(handlingSticker)
                    && distance(icon.x, icon.y, downX, downY) <= reach) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** Callbacks of the fork: eight with the sticker concerned, and a touch outside every sticker. */
    public interface OnStickerOperationListener {

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerTouchOutside();
    }
}
