/*
 * Shows a RangeSeekBar panel, which TextFragment places into details_layout when the time option
 * is tapped. Range changes go to TextTimePresenter as whole numbers. The presenter is given this
 * view and can set the bar's bounds through setRange.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.common.view.RangeSeekBar;
import com.sunfire.collagemaker.R;

import contract.TextTimeView;

import presenter.TextTimePresenter;

public class TextTimeFragment extends BaseFragment implements TextTimeView {

    private RangeSeekBar seekBar;

    private TextTimePresenter presenter;

    private RangeSeekBar.OnRangeChangedListener rangeListener = new RangeSeekBar.OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, RangeSeekBar.Thumb thumb, int thumbType, float leftValue, float rightValue) {
            // The casts drop the fraction, so 3.8 becomes 3. Both thumb values are sent whichever
            // thumb moved.
            presenter.onRangeChanged((int) leftValue, (int) rightValue);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, float leftValue, float rightValue) {
        }
    };

    private void setupViews() {
        // setRange writes to seekBar, so the bar must be bound before the presenter is started.
        bindSeekBar();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new TextTimePresenter(this);
        presenter.start();
    }

    private void bindSeekBar() {
        seekBar = requireView().findViewById(R.id.range_seek_bar);
        seekBar.setOnRangeChangedListener(rangeListener);
    }

    public static TextTimeFragment newInstance() {
        return new TextTimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_time, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Setup waits until here because bindSeekBar needs the view returned by onCreateView.
        setupViews();
    }

    @Override
    public void setRange(int min, int max) {
        // This sets the bar's bounds only; thumb positions are handled by RangeSeekBar.
        seekBar.setRange(min, max);
    }
}
