// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), written from this project's
// callers (TimeFragment's onSeeking, which reads none of its fields).
package com.warkiz.widget;

/** What {@link OnSeekChangeListener#onSeeking} is told: no field, since no listener reads one. */
public class SeekParams {

    SeekParams() {
    }
}
