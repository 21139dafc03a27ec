/*
 * Inflates the border panel and wires confirm and two seek bars. It then creates a BorderPresenter
 * with itself as the BorderView and starts it, which calls showBorder to put the bars at the
 * stored values. Only changes made by the user are passed on. setProgress in showBorder also fires
 * onProgressChanged, but with fromUser false, so loading the stored values neither writes them
 * back nor posts events.
 */
package com.valrerex.musicvideomaker.photomodule.border;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;

/**
 * The border panel, opened from the tool strip: a bar for the border width, one for the corner,
 * and confirm. Moving a bar changes the canvas at once.
 */
public class BorderFragment extends BaseFragment implements BorderView {

    private BorderPresenter presenter;
    private SeekBar borderSeekBar;
    private SeekBar cornerSeekBar;

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips the calls made by showBorder's setProgress, so showing the stored values does
            // not post BorderChangedEvent.
            if (!fromUser) {
                return;
            }
            // Any bar other than borderSeekBar is treated as the corner bar; only these two bars
            // share this listener.
            if (seekBar == borderSeekBar) {
                presenter.onBorderWidthChanged(progress);
            } else {
                presenter.onBorderCornerChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public static BorderFragment newInstance() {
        return new BorderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_border, container, false);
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
        borderSeekBar = view.findViewById(R.id.border_seek_bar);
        cornerSeekBar = view.findViewById(R.id.corner_seek_bar);
        borderSeekBar.setOnSeekBarChangeListener(seekBarListener);
        cornerSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Created after the bars are found and their listeners attached, because start calls
        // showBorder, which needs both bars.
        presenter = new BorderPresenter(this);
        presenter.start();
    }

    @Override
    public void showBorder(int width, int corner) {
        // These program-made changes arrive with fromUser false, so the listener ignores them.
        borderSeekBar.setProgress(width);
        cornerSeekBar.setProgress(corner);
    }
}
