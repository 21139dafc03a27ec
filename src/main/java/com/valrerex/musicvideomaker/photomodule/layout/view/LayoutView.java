package com.valrerex.musicvideomaker.photomodule.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;
import com.valrerex.musicvideomaker.photomodule.layout.layout1.*;
import com.valrerex.musicvideomaker.photomodule.layout.layout1.view.Layout1FitItemView;

import java.util.ArrayList;
import java.util.List;

import editor.EditorState;
import layout.LayoutItemClickedEvent;
import layout.LayoutItemUnselectedEvent;
import layout.StartDragLayoutItemEvent;
import layout.StopDragLayoutItemEvent;
import util.ScreenUtils;
import utils.LogUtils;

/**
 * Base of the collage layouts: a view group whose cells each show one photo. Subclasses place
 * the cells in createChildViews for the size viewWidth x viewHeight; the cells are made again
 * whenever that size or the border changes (initialize), keeping their photos. A tap on a cell
 * selects it and posts LayoutItemClickedEvent, a tap beside the cells unselects it
 * (LayoutItemUnselectedEvent); a finger drags the touched cell's photo, two fingers zoom it, and
 * a long press posts StartDragLayoutItemEvent and, when the finger lifts, StopDragLayoutItemEvent.
 */
public abstract class LayoutView extends FrameLayout {

    /**
     * The views of the layout list, indexed by Layout id: 0 fills the canvas with the photo, n
     * clips it to the shape layout_1_n_shape.
     */
    private static final Class<?>[] LAYOUT1_VIEWS = {Layout1FitView.class,
            Layout11View.class, Layout12View.class, Layout13View.class, Layout14View.class,
            Layout15View.class, Layout16View.class, Layout17View.class, Layout18View.class,
            Layout19View.class, Layout110View.class, Layout111View.class, Layout112View.class,
            Layout113View.class, Layout114View.class, Layout115View.class, Layout116View.class,
            Layout117View.class, Layout118View.class, Layout119View.class, Layout120View.class,
            Layout121View.class, Layout122View.class, Layout123View.class, Layout124View.class,
            Layout125View.class, Layout126View.class, Layout127View.class, Layout128View.class,
            Layout129View.class, Layout130View.class, Layout131View.class, Layout132View.class,
            Layout133View.class, Layout134View.class, Layout135View.class, Layout136View.class,
            Layout137View.class, Layout138View.class, Layout139View.class, Layout140View.class};

    protected int viewWidth;
    protected int viewHeight;
    /**
     * Gap in px between the cells and the edges, from EditorState's border; 0 when the layout
     * has no border.
     */
    protected int borderWidth;
    protected List<Layout1FitItemView> childViews = new ArrayList<>();
    /**
     * The cell the tools act on: the one tapped last.
     */
    protected Layout1FitItemView currentView;

    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private Layout1FitItemView touchedView;
    private boolean dragging;

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (touchedView != null) {
                selectItem(touchedView);
            } else if (currentView != null && currentView.isSelected()) {
                currentView.setSelected(false);
                EditorState.getInstance().setSelectedIndex(-1);
                new LayoutItemUnselectedEvent().post();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (touchedView != null && !scaleDetector.isInProgress()) {
                touchedView.move(-distanceX, -distanceY);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (touchedView != null) {
                dragging = true;
                new StartDragLayoutItemEvent().post();
            }
        }
    };

    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (touchedView != null) {
                touchedView.zoom(detector.getScaleFactor());
            }
            return true;
        }
    };

    public LayoutView(Context context) {
        super(context);
        // Until it is measured the canvas is taken as a square as wide as the screen, so the
        // cells made in a subclass constructor have a size.
        viewWidth = ScreenUtils.getScreenWidth();
        viewHeight = viewWidth;
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * The view of the given layout list entry.
     */
    public static LayoutView newInstance(Context context, Layout layout) {
        try {
            return (LayoutView) LAYOUT1_VIEWS[layout.getId()].getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtils.logException(e);
            return new Layout1FitView(context);
        }
    }

    /**
     * Makes the cells again for the current size and border (call it after the border changed),
     * and gives them back their photos.
     */
    public void initialize() {
        removeAllViews();
        childViews.clear();
        currentView = null;
        int side = Math.min(viewWidth, viewHeight);
        // The border and corner settings run 0..100: at most a tenth of the side for the border,
        // half the cell (a circle) for the corner.
        borderWidth = supportsBorder() ? EditorState.getInstance().getBorderWidth() * side / 1000 : 0;
        createChildViews();
        int corner = supportsCorner() ? EditorState.getInstance().getBorderCorner() * (side - 2 * borderWidth) / 200 : 0;
        for (int i = 0; i < childViews.size(); i++) {
            childViews.get(i).setCornerRadius(corner);
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null) {
                childViews.get(i).setBitmap(bitmap);
            }
        }
    }

    public boolean supportsBorder() {
        return true;
    }

    public boolean supportsCorner() {
        return true;
    }

    protected abstract void createChildViews();

    /**
     * Shows the photo in the cell of that index, placed anew.
     */
    public void setBitmap(int index, Bitmap bitmap) {
        bitmaps.put(index, bitmap);
        if (index < childViews.size()) {
            childViews.get(index).setBitmap(bitmap);
        }
    }

    public Layout1FitItemView getCurrentView() {
        return currentView;
    }

    private void selectItem(Layout1FitItemView itemView) {
        for (Layout1FitItemView child : childViews) {
            child.setSelected(child == itemView);
        }
        currentView = itemView;
        EditorState.getInstance().setSelectedIndex(childViews.indexOf(itemView));
        new LayoutItemClickedEvent().post();
    }

    private Layout1FitItemView findItem(float x, float y) {
        for (int i = childViews.size() - 1; i >= 0; i--) {
            Layout1FitItemView child = childViews.get(i);
            if (x >= child.getX() && x < child.getX() + child.getWidth()
                    && y >= child.getY() && y < child.getY() + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > 0 && height > 0 && (width != viewWidth || height != viewHeight)) {
            viewWidth = width;
            viewHeight = height;
            initialize();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedView = findItem(event.getX(), event.getY());
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            new StopDragLayoutItemEvent().post();
        }
        return true;
    }
}
