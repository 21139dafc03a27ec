/*
 * Draws and drives LayoutView on its own, without a fragment. newView builds a view for a layout
 * id, gives cell 0 a 200x100 red bitmap, and lays it out at an exact size; native graphics make
 * the drawn pixels real. setUp calls host.listen instead of opening a panel, so the host still
 * collects the events these views post. Layout id 0 gives the fit view, whose single cell covers
 * the canvas, and id 1 gives a cell that is inset by the border width in EditorState.
 */
package com.valrerex.musicvideomaker.photomodule.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;
import com.valrerex.musicvideomaker.photomodule.layout.layout1.Layout1FitView;
import com.valrerex.musicvideomaker.photomodule.layout.layout1.view.Layout1FitItemView;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import editor.EditorState;
import layout.LayoutItemUnselectedEvent;
import layout.StartDragLayoutItemEvent;
import layout.StopDragLayoutItemEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutViewTest {

    private final PanelHost host = new PanelHost();

    @Before
    public void setUp() {
        host.listen();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private LayoutView newView(int id, int width, int height) {
        Layout layout = new Layout();
        layout.setId(id);
        LayoutView view = LayoutView.newInstance(RuntimeEnvironment.getApplication(), layout);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        view.setBitmap(0, photo);
        layOut(view, width, height);
        return view;
    }

    private void layOut(View view, int width, int height) {
        // EXACTLY specs force the given size whatever size the view would choose. Laying out at
        // the origin makes view coordinates equal canvas coordinates for the touches that follow.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private Bitmap draw(View view) {
        // Renders the whole view into a new ARGB bitmap of its laid-out size. The view must be
        // laid out first, because a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void aBorderInsetsTheShapedCellAndATapBesideItUnselects() {
        // a border of 50 (a twentieth of the side) insets the cell
        EditorState.getInstance().setBorderWidth(50);
        LayoutView view = newView(1, 400, 300);
        Layout1FitItemView cell = view.getCurrentView();
        // On a 400x300 view the cell sits at x 15 and is 370 wide, which is 15 px of inset on each
        // side: 400 - 2 * 15 = 370.
        assertEquals(15f, cell.getX(), 0f);
        assertEquals(370, cell.getWidth());
        // A touch at the centre is inside the cell and selects it. A touch at 5,5 lands in the
        // inset outside the cell and unselects it, posting one event and setting the selected
        // index to -1.
        PanelHost.touch(view, 200, 150, 0);
        assertTrue(cell.isSelected());
        PanelHost.touch(view, 5, 5, 0);
        assertEquals(1, host.count(LayoutItemUnselectedEvent.class));
        assertEquals(-1, EditorState.getInstance().getSelectedIndex());
        assertFalse(cell.isSelected());
    }

    @Test
    public void fitLayoutCoversTheCanvasAndMovesTurnsAndDragsThePhoto() {
        LayoutView view = newView(0, 400, 400);
        assertTrue(view instanceof Layout1FitView);
        // The fit view reports no border support, and its cell is as wide as the view.
        assertFalse(view.supportsBorder());
        Layout1FitItemView cell = view.getCurrentView();
        assertEquals(400, cell.getWidth());
        // 200x100 covers 400x400 at scale 4, centred
        float[] values = new float[9];
        cell.getImageMatrix().getValues(values);
        // The cover scale is max(400 / 200, 400 / 100) = 4, so the photo becomes 800x400. Centring
        // it shifts x by (400 - 800) / 2 = -200.
        assertEquals(4f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(-200f, values[Matrix.MTRANS_X], 0.001f);

        cell.rotate(90);
        cell.zoom(2);
        cell.move(10, 0);
        cell.getImageMatrix().getValues(values);
        // After a 90-degree turn and a zoom of 2, the scale of 4 * 2 = 8 moves into the skew
        // entry, because a quarter turn puts the scale into the skew terms. The move of 10 px
        // along x does not change that entry.
        assertEquals(8f, values[Matrix.MSKEW_Y], 0.001f);
        // reset goes back to the cover fit, so the scale is 4 again.
        cell.reset();
        cell.getImageMatrix().getValues(values);
        assertEquals(4f, values[Matrix.MSCALE_X], 0.001f);

        // a finger drags the photo 50 px to the right
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 250, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 250, 200, 0));
        cell.getImageMatrix().getValues(values);
        // Dragging 50 px moves the translation from -200 to -150.
        assertEquals(-150f, values[Matrix.MTRANS_X], 0.001f);

        // The last touch argument is 1000 here instead of 0. With it, the cell posts one
        // start-drag and one stop-drag event.
        PanelHost.touch(view, 200, 200, 1000);
        assertEquals(1, host.count(StartDragLayoutItemEvent.class));
        assertEquals(1, host.count(StopDragLayoutItemEvent.class));
        // Pixel 1,1 is red because the photo covers the canvas right up to its corner.
        assertEquals(Color.RED, draw(view).getPixel(1, 1));
    }
}
