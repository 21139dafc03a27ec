/*
 * Inflates the rotate panel and sends clicks on each of its nine buttons to one RotatePresenter,
 * which turns the button id into the matching event.
 */
package com.valrerex.musicvideomaker.photomodule.rotate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;

/**
 * The rotate panel, opened from the single-item bar: buttons that move, zoom, turn and reset the
 * photo in its cell or slot, and confirm.
 */
public class RotateFragment extends BaseFragment {

    /**
     * Ids of every button wired in onViewCreated; each one must exist in fragment_rotate and be
     * handled in RotatePresenter.onViewClicked.
     */
    private static final int[] BUTTONS = {R.id.move_left_view, R.id.move_right_view, R.id.move_top_view,
            R.id.move_bottom_view, R.id.zoom_in_view, R.id.zoom_out_view, R.id.rotate_view,
            R.id.reset_view, R.id.confirm_view};

    private final RotatePresenter presenter = new RotatePresenter();

    public static RotateFragment newInstance() {
        return new RotateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rotate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single shared listener passes on only the view id, so the fragment keeps no panel
        // state of its own.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onViewClicked(v.getId());
            }
        };
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
    }
}
