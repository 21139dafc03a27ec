package com.valrerex.musicvideomaker.photomodule.rotate;

import com.sunfire.collagemaker.R;

import effectdetails.HideEffectDetailsEvent;
import rotateevent.RotateMoveBottomEvent;
import rotateevent.RotateMoveLeftEvent;
import rotateevent.RotateMoveRightEvent;
import rotateevent.RotateMoveTopEvent;
import rotateevent.RotateResetEvent;
import rotateevent.RotateRotateEvent;
import rotateevent.RotateZoomInEvent;
import rotateevent.RotateZoomOutEvent;

/**
 * Drives the rotate panel: each button posts its rotateevent for the photo in the selected cell or
 * slot (move a step, zoom, turn a quarter, reset); confirm closes the panel.
 */
public class RotatePresenter {

    public void onViewClicked(int id) {
        if (id == R.id.move_left_view) {
            new RotateMoveLeftEvent().post();
        } else if (id == R.id.move_right_view) {
            new RotateMoveRightEvent().post();
        } else if (id == R.id.move_top_view) {
            new RotateMoveTopEvent().post();
        } else if (id == R.id.move_bottom_view) {
            new RotateMoveBottomEvent().post();
        } else if (id == R.id.zoom_in_view) {
            new RotateZoomInEvent().post();
        } else if (id == R.id.zoom_out_view) {
            new RotateZoomOutEvent().post();
        } else if (id == R.id.rotate_view) {
            new RotateRotateEvent().post();
        } else if (id == R.id.reset_view) {
            new RotateResetEvent().post();
        } else if (id == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }
}
