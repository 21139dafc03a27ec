// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), written from this project's
// callers (TimeFragment).
package com.warkiz.widget;

/** Hears an {@link IndicatorSeekBar}: each progress change while seeking, and touch start and end. */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
