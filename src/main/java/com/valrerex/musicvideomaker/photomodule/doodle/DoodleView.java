package com.valrerex.musicvideomaker.photomodule.doodle;

/**
 * The doodle panel as DoodlePresenter drives it.
 */
public interface DoodleView {

    /**
     * Marks the chosen pen, a StrokeRecord stroke type.
     */
    void showPen(int strokeType);

    void showSize(int size);
}
