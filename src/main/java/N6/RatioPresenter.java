package N6;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.ratio.model.RatioListLoader;

import K6.RatioView;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import ratioevent.ChangeRatioEvent;

/**
 * Drives the freestyle's ratio panel: lists the canvas ratios, stores a pick in EditorState and
 * posts ChangeRatioEvent so the canvas resizes. Confirm closes the panel.
 */
public class RatioPresenter {

    private final RatioView view;

    public RatioPresenter(RatioView view) {
        this.view = view;
    }

    public void start() {
        view.showRatios(new RatioListLoader().getRatioList());
    }

    public void onViewClicked(int id) {
        if (id == R.id.ratio_confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    public void onRatioSelected(int position, Ratio ratio) {
        EditorState.getInstance().setRatioSelectedPosition(position);
        new ChangeRatioEvent().post();
    }
}
