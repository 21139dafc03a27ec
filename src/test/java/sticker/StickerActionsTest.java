package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerActionsTest {

    private StickerView stickerView;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        stickerView = new StickerView(RuntimeEnvironment.getApplication(), null);
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 1000, 1000);
        StickerIcon delete = new StickerIcon(new ColorDrawable(Color.RED), 0);
        delete.setIconEvent(new DeleteAction());
        StickerIcon flip = new StickerIcon(new ColorDrawable(Color.BLUE), 1);
        flip.setIconEvent(new FlipAction());
        StickerIcon edit = new StickerIcon(new ColorDrawable(Color.GREEN), 1);
        edit.setIconEvent(new EditAction());
        stickerView.setIcons(Arrays.asList(delete, flip, edit));
        stickerView.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> calls.add(method.getName())));
    }

    /** Draws the view (placing the icons of the selected sticker) and taps its left-top or right-top corner. */
    private void tapCorner(Sticker sticker, int corner) {
        stickerView.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        float[] p = {0, 0, sticker.getWidth(), sticker.getHeight()};
        sticker.getMatrix().mapPoints(p);
        float x = corner == 0 ? Math.min(p[0], p[2]) : Math.max(p[0], p[2]);
        float y = Math.min(p[1], p[3]);
        long now = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void flipsAndDeletesADrawableSticker() {
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(100);
        shape.setIntrinsicHeight(50);
        DrawableSticker sticker = new DrawableSticker("s1", shape);
        stickerView.addSticker(sticker);
        assertSame(sticker, stickerView.getCurrentSticker());

        float[] before = new float[9];
        sticker.getMatrix().getValues(before);
        tapCorner(sticker, 1);
        float[] after = new float[9];
        sticker.getMatrix().getValues(after);
        assertEquals(-before[0], after[0], 0.001f);

        tapCorner(sticker, 0);
        assertNull(stickerView.getCurrentSticker());
        assertEquals(Arrays.asList("onStickerAdded", "onStickerFlipped", "onStickerDeleted"), calls);
    }

    @Test
    public void editIconOfATextStickerAsksToEditIt() {
        TextSticker text = new TextSticker("t1", "Hello\nworld");
        stickerView.addSticker(text);
        tapCorner(text, 1);
        assertEquals(Arrays.asList("onStickerAdded", "onStickerDoubleTapped"), calls);
    }
}
