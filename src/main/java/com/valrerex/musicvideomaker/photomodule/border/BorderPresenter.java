package com.valrerex.musicvideomaker.photomodule.border;

import com.sunfire.collagemaker.R;

import borderevents.BorderChangedEvent;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

/**
 * Drives the border panel of the collage and freestyle editors: the border width and the corner
 * (each 0..100) go to EditorState and BorderChangedEvent tells the canvas, which applies what its
 * layout supports. Confirm closes the panel.
 */
public class BorderPresenter {

    private final BorderView view;

    public BorderPresenter(BorderView view) {
        this.view = view;
    }

    public void start() {
        view.showBorder(EditorState.getInstance().getBorderWidth(), EditorState.getInstance().getBorderCorner());
    }

    public void onViewClicked(int id) {
        if (id == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    public void onBorderWidthChanged(int width) {
        EditorState.getInstance().setBorderWidth(width);
        new BorderChangedEvent().post();
    }

    public void onBorderCornerChanged(int corner) {
        EditorState.getInstance().setBorderCorner(corner);
        new BorderChangedEvent().post();
    }
}
