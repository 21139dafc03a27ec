package com.valrerex.musicvideomaker.photomodule.ratio.model;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;

import java.util.ArrayList;
import java.util.List;

import editor.EditorState;
import util.ScreenUtils;

/**
 * The canvas ratios, kept in EditorState and built there on first use: 1:1 first (the start
 * ratio), then the portrait and landscape ones. Each entry's box (layout width x height) has
 * exactly its ratio, so the canvas and the crop take the ratio from it.
 */
public class RatioListLoader {

    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {5, 4}, {3, 4}, {4, 3}, {2, 3}, {3, 2}, {9, 16}, {16, 9}};
    private static final int[] NAMES = {R.string.ratio_1_1, R.string.ratio_4_5, R.string.ratio_5_4,
            R.string.ratio_3_4, R.string.ratio_4_3, R.string.ratio_2_3, R.string.ratio_3_2,
            R.string.ratio_9_16, R.string.ratio_16_9};

    /**
     * EditorState's ratio list, the entry at its selected position flagged.
     */
    public List<Ratio> getRatioList() {
        List<Ratio> ratios = EditorState.getInstance().getRatios();
        if (ratios.isEmpty()) {
            ratios.addAll(newRatioList());
        }
        for (int i = 0; i < ratios.size(); i++) {
            ratios.get(i).setSelected(i == EditorState.getInstance().getRatioSelectedPosition());
        }
        return ratios;
    }

    /**
     * A list of its own, none selected (the crop panel's).
     */
    public List<Ratio> newRatioList() {
        List<Ratio> ratios = new ArrayList<>();
        int box = ScreenUtils.dpToPx(40);
        for (int i = 0; i < RATIOS.length; i++) {
            int unit = box / Math.max(RATIOS[i][0], RATIOS[i][1]);
            Ratio ratio = new Ratio();
            ratio.setId(i);
            ratio.setName(NAMES[i]);
            ratio.setLayoutWidth(RATIOS[i][0] * unit);
            ratio.setLayoutHeight(RATIOS[i][1] * unit);
            ratios.add(ratio);
        }
        return ratios;
    }
}
