// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), written from this project's
// callers (TimeFragment's onSeeking).
package com.warkiz.widget;

/** What {@link OnSeekChangeListener#onSeeking} is told: the bar, its progress and whether a finger moved it. */
public class SeekParams {

    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
