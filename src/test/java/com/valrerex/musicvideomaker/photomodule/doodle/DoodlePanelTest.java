/*
 * Checks the doodle panel: opening posts ShowDoodleEvent, and removing the fragment, not
 * confirming, posts HideDoodleEvent. Between these the pen, eraser, colour, size, undo and redo
 * controls each update EditorState's doodle fields or post one event. A colour tap is expected to
 * switch the stroke from eraser back to drawing.
 */
package com.valrerex.musicvideomaker.photomodule.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.yinghe.whiteboardlib.bean.StrokeRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import doodleevents.HideDoodleEvent;
import doodleevents.SelectDoodleColorEvent;
import doodleevents.SelectDoodlePenEvent;
import doodleevents.SelectDoodleRedoEvent;
import doodleevents.SelectDoodleSizeEvent;
import doodleevents.SelectDoodleUndoEvent;
import doodleevents.ShowDoodleEvent;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

@RunWith(RobolectricTestRunner.class)
public class DoodlePanelTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void choicesGoToTheCanvasWhileThePanelIsOpen() {
        // Kept so the test can remove this same fragment at the end.
        DoodleFragment fragment = DoodleFragment.newInstance();
        View root = host.open(fragment);
        assertEquals(1, host.count(ShowDoodleEvent.class));
        // The pen starts selected.
        assertTrue(root.findViewById(R.id.pen_view).isSelected());

        root.findViewById(R.id.eraser_view).performClick();
        assertEquals(StrokeRecord.STROKE_TYPE_ERASER, EditorState.getInstance().getDoodleStrokeType());
        assertTrue(root.findViewById(R.id.eraser_view).isSelected());
        // Switching to the eraser is announced with the pen event; the count is 1, so opening
        // posts none.
        assertEquals(1, host.count(SelectDoodlePenEvent.class));

        // a colour takes the pen back
        ((ViewGroup) root.findViewById(R.id.color_layout)).getChildAt(2).performClick();
        assertEquals(0xFFFF4E6A, EditorState.getInstance().getDoodleStrokeColor());
        assertEquals(1, host.count(SelectDoodleColorEvent.class));
        assertEquals(StrokeRecord.STROKE_TYPE_DRAW, EditorState.getInstance().getDoodleStrokeType());

        SeekBar size = root.findViewById(R.id.size_seek_bar);
        // The bar starts at 10; the far right end gives 50, its maximum.
        assertEquals(10, size.getProgress());
        PanelHost.touch(size, size.getWidth() - 1, size.getHeight() / 2f, 0);
        assertEquals(50, EditorState.getInstance().getDoodleSize());
        assertTrue(host.count(SelectDoodleSizeEvent.class) > 0);

        root.findViewById(R.id.undo_view).performClick();
        root.findViewById(R.id.redo_view).performClick();
        assertEquals(1, host.count(SelectDoodleUndoEvent.class));
        // Each button posts its own event exactly once.
        assertEquals(1, host.count(SelectDoodleRedoEvent.class));

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
        // commitNow removes the fragment at once, and only then is the hide event expected.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(1, host.count(HideDoodleEvent.class));
    }
}
