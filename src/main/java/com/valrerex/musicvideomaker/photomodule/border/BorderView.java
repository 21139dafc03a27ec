package com.valrerex.musicvideomaker.photomodule.border;

/**
 * The border panel as BorderPresenter drives it.
 */
public interface BorderView {

    /**
     * Puts the bars at the current border width and corner, each 0..100.
     */
    void showBorder(int width, int corner);
}
