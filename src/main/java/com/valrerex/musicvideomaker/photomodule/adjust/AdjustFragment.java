/*
 * Inflates the adjust panel, wires its confirm view and three seek bars to an AdjustPresenter, and
 * creates and starts that presenter at the end of onViewCreated. The bars report nothing while
 * they move. Only when a touch on any bar ends are all three current progress values sent
 * together, so the presenter always gets the full triple. Confirm clicks pass the view id on to
 * the presenter.
 */
package com.valrerex.musicvideomaker.photomodule.adjust;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;

/**
 * The adjust panel, opened from the single-item bar: brightness, contrast and saturation bars for
 * the selected photo, applied when a bar is let go, and confirm.
 */
public class AdjustFragment extends BaseFragment {

    /**
     * Set at the end of onViewCreated, after the listeners are attached; touches arrive later on
     * the main thread, so the listeners find it set.
     */
    private AdjustPresenter presenter;
    private SeekBar brightnessSeekBar;
    private SeekBar contrastSeekBar;
    private SeekBar saturationSeekBar;

    /**
     * One listener is shared by all three bars, and it does not check which bar fired.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends brightness, contrast and saturation in the order onAdjust takes them. With
            // every bar at 50, saturation is 50/50 = 1, the scale is 1 and the offset is 0 + 128 *
            // 0 = 0, so the colour change leaves the photo as it is.
            presenter.onAdjust(brightnessSeekBar.getProgress(), contrastSeekBar.getProgress(), saturationSeekBar.getProgress());
        }
    };

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjust, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.confirm_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onViewClicked(v.getId());
            }
        });
        brightnessSeekBar = view.findViewById(R.id.brightness_seek_bar);
        contrastSeekBar = view.findViewById(R.id.contrast_seek_bar);
        saturationSeekBar = view.findViewById(R.id.saturation_seek_bar);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
        contrastSeekBar.setOnSeekBarChangeListener(seekBarListener);
        saturationSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Created after the bars are found, since a bar's release reads all three of them.
        presenter = new AdjustPresenter();
        presenter.start();
    }
}
