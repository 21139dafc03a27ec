/*
 * Builds the doodle panel and forwards every tap, colour and size change to DoodlePresenter, for
 * which it is the DoodleView. onViewCreated wires the five buttons to one listener, adds one
 * square swatch per entry of the doodle_colors array and hooks up the size bar. It then creates
 * and starts the presenter, which marks the current pen and size from EditorState. When the view
 * goes away, the presenter's destroy runs so the canvas can stop taking strokes.
 */
package com.valrerex.musicvideomaker.photomodule.doodle;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.yinghe.whiteboardlib.bean.StrokeRecord;

/**
 * The doodle panel, opened from the tool strip: pen and eraser, a row of colours, a size bar,
 * undo, redo and confirm. The canvas takes strokes while the panel is shown.
 */
public class DoodleFragment extends BaseFragment implements DoodleView {

    /**
     * All five buttons share clickListener, and the presenter tells them apart by view id.
     */
    private static final int[] BUTTONS = {R.id.pen_view, R.id.eraser_view, R.id.undo_view, R.id.redo_view, R.id.confirm_view};

    private DoodlePresenter presenter;
    private SeekBar sizeSeekBar;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * Each swatch's tag holds its colour as an Integer, set when the swatch is made below.
     */
    private final View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onColorSelected((Integer) v.getTag());
        }
    };

    public static DoodleFragment newInstance() {
        return new DoodleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doodle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
        LinearLayout colorLayout = view.findViewById(R.id.color_layout);
        TypedArray colors = getResources().obtainTypedArray(R.array.doodle_colors);
        int size = getResources().getDimensionPixelSize(R.dimen.doodle_color_size);
        for (int i = 0; i < colors.length(); i++) {
            View colorView = new View(getContext());
            colorView.setBackgroundColor(colors.getColor(i, 0));
            colorView.setTag(colors.getColor(i, 0));
            colorView.setOnClickListener(colorClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap after each swatch is a third of its side, for example 12 px after a 36 px
            // swatch.
            params.setMarginEnd(size / 3);
            colorLayout.addView(colorView, params);
        }
        colors.recycle();
        sizeSeekBar = view.findViewById(R.id.size_seek_bar);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showSize's setProgress also lands here, with fromUser false, so the presenter's
                // own size is not sent back to it as a change.
                if (fromUser) {
                    // The thinnest stroke is 1 px.
                    presenter.onSizeChanged(Math.max(1, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The presenter is made last because start() at once calls showPen and showSize, which
        // need the buttons and sizeSeekBar already in place.
        presenter = new DoodlePresenter(this);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }

    @Override
    public void showPen(int strokeType) {
        // Both marks are set on each call, so for the draw and eraser types exactly one shows as
        // selected, and for any other type neither does.
        requireView().findViewById(R.id.pen_view).setSelected(strokeType == StrokeRecord.STROKE_TYPE_DRAW);
        requireView().findViewById(R.id.eraser_view).setSelected(strokeType == StrokeRecord.STROKE_TYPE_ERASER);
    }

    @Override
    public void showSize(int size) {
        sizeSeekBar.setProgress(size);
    }
}
