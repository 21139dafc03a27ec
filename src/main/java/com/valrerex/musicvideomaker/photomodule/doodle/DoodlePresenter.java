package com.valrerex.musicvideomaker.photomodule.doodle;

import com.sunfire.collagemaker.R;
import com.yinghe.whiteboardlib.bean.StrokeRecord;

import doodleevents.HideDoodleEvent;
import doodleevents.SelectDoodleColorEvent;
import doodleevents.SelectDoodlePenEvent;
import doodleevents.SelectDoodleRedoEvent;
import doodleevents.SelectDoodleSizeEvent;
import doodleevents.SelectDoodleUndoEvent;
import doodleevents.ShowDoodleEvent;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

/**
 * Drives the doodle panel: while it is open the canvas takes strokes (ShowDoodleEvent, then
 * HideDoodleEvent when it closes). The pen, eraser, colour and size go to EditorState and their
 * events tell the canvas; undo and redo go to the canvas's sketch. Confirm closes the panel.
 */
public class DoodlePresenter {

    /**
     * The panel shown last. A panel that replaces another starts before the old one is destroyed,
     * so only the one shown last tells the canvas to stop taking strokes.
     */
    private static DoodlePresenter shown;

    private final DoodleView view;

    public DoodlePresenter(DoodleView view) {
        this.view = view;
    }

    public void start() {
        shown = this;
        view.showPen(EditorState.getInstance().getDoodleStrokeType());
        view.showSize(EditorState.getInstance().getDoodleSize());
        new ShowDoodleEvent().post();
    }

    public void destroy() {
        if (shown == this) {
            shown = null;
            new HideDoodleEvent().post();
        }
    }

    public void onViewClicked(int id) {
        if (id == R.id.pen_view) {
            selectPen(StrokeRecord.STROKE_TYPE_DRAW);
        } else if (id == R.id.eraser_view) {
            selectPen(StrokeRecord.STROKE_TYPE_ERASER);
        } else if (id == R.id.undo_view) {
            new SelectDoodleUndoEvent().post();
        } else if (id == R.id.redo_view) {
            new SelectDoodleRedoEvent().post();
        } else if (id == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    /**
     * A colour is for drawing, so it takes the pen back from the eraser.
     */
    public void onColorSelected(int color) {
        EditorState.getInstance().setDoodleStrokeColor(color);
        new SelectDoodleColorEvent().post();
        if (EditorState.getInstance().getDoodleStrokeType() != StrokeRecord.STROKE_TYPE_DRAW) {
            selectPen(StrokeRecord.STROKE_TYPE_DRAW);
        }
    }

    public void onSizeChanged(int size) {
        EditorState.getInstance().setDoodleSize(size);
        new SelectDoodleSizeEvent().post();
    }

    private void selectPen(int strokeType) {
        EditorState.getInstance().setDoodleStrokeType(strokeType);
        view.showPen(strokeType);
        new SelectDoodlePenEvent().post();
    }
}
