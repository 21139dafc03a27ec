package K6;

import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;

import java.util.List;

/**
 * A panel that lists ratios: the canvas ratio panel and the crop panel.
 */
public interface RatioView {

    void showRatios(List<Ratio> ratios);
}
