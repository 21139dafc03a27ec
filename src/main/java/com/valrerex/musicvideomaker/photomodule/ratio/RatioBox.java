package com.valrerex.musicvideomaker.photomodule.ratio;

import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.ratio.model.RatioListLoader;

import editor.EditorState;
import util.ScreenUtils;

/**
 * The canvas box of the ratio chosen in EditorState.
 */
public final class RatioBox {

    private RatioBox() {
    }

    /**
     * The largest box of the chosen ratio as wide as the screen and maxHeight high at most:
     * {width, height}.
     */
    public static int[] fit(int maxHeight) {
        Ratio ratio = new RatioListLoader().getRatioList().get(EditorState.getInstance().getRatioSelectedPosition());
        float aspect = (float) ratio.getLayoutWidth() / ratio.getLayoutHeight();
        int width = ScreenUtils.getScreenWidth();
        int height = Math.round(width / aspect);
        if (height > maxHeight) {
            height = maxHeight;
            width = Math.round(height * aspect);
        }
        return new int[]{width, height};
    }
}
