/*
 * Screen with a start time label, a seek bar and an end time label, driven by a TimePresenter
 * through the TimeView interface. Views are looked up in onViewCreated, then the presenter is
 * built and started. The presenter writes back through showStartTime, setSeekProgress and
 * showEndTime. User input goes the other way: confirm taps send the view id to onViewClick, and
 * the seek bar reports its progress when a drag ends.
 */
package com.valrerex.musicvideomaker.photomodule.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.collagemaker.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import presenter.TimePresenter;
import view.TimeView;

public class TimeFragment extends BaseFragment implements TimeView {

    private TimePresenter presenter;

    private TextView startTimeView;
    private IndicatorSeekBar seekBar;
    private TextView endTimeView;

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the clicked view's id is passed; the presenter decides what the click means.
            presenter.onViewClick(v.getId());
        }
    };

    private OnSeekChangeListener seekListener = new OnSeekChangeListener() {
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            // Only this callback forwards progress. onStartTrackingTouch and onSeeking are empty, so the presenter is
            // not told about progress from those callbacks.
            presenter.onProgressChanged(seekBar.getProgress());
        }

        @Override
        public void onSeeking(SeekParams seekParams) {

        }
    };

    private void initViews() {
        // Views are bound before the presenter exists, so the fields that the TimeView methods
        // write to are already set when it starts.
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TimePresenter(this);
        presenter.start();
    }

    private void bindViews() {
        // requireView works here because initViews runs from onViewCreated, after onCreateView has
        // returned the inflated layout.
        requireView().findViewById(R.id.confirm_view).setOnClickListener(confirmClickListener);
        startTimeView = requireView().findViewById(R.id.start_time_view);
        seekBar = requireView().findViewById(R.id.time_seek_bar);
        seekBar.setOnSeekChangeListener(seekListener);
        endTimeView = requireView().findViewById(R.id.end_time_view);
    }

    public static TimeFragment newInstance() {
        return new TimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void showStartTime(String startTime) {
        startTimeView.setText(startTime);
    }

    @Override
    public void setSeekProgress(int progress) {
        // Moves the bar from code, as opposed to a drag by the user.
        seekBar.setProgress(progress);
    }

    @Override
    public void showEndTime(String endTime) {
        endTimeView.setText(endTime);
    }
}
