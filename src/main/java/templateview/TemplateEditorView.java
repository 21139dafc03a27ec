package templateview;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.base.BaseFragment;

import java.util.List;

/**
 * The template editor screen as its Presenter sees it: the positions and sizes of the canvas
 * (exhibit), the tool strip (effect), the panel (effect details) and the single-item bar, their
 * animations, the drag layer and the banner.
 */
public interface TemplateEditorView {

    Activity getActivity();

    void loadAd();

    List<Fragment> getFragments();

    void setLayoutOffsets(int exhibitY, int effectY, int effectDetailsY);

    void showEffectDetails(BaseFragment fragment);

    void showEditLayers();

    void showSingleLayout(int singleY);

    void addDragView(View view);

    void clearDragViews();

    void animateShowEditor(int exhibitY, int effectY, int effectDetailsStartY, int effectDetailsY, float scale);

    void animateHideEditor(int exhibitY, int effectY, int effectDetailsY, float scale);

    void animateShowAll(int exhibitY, int effectY, int effectDetailsY);

    void animateHideAll(int exhibitY, int effectY, int effectDetailsY);

    void animateEffectDetailsPosition(int effectY, int effectDetailsY);

    void animateEffectLayouts(int effectY, int effectDetailsY);

    void animateShowDetails(int exhibitY, int effectDetailsStartY, int effectDetailsY);

    void animateShowExhibit(int exhibitY, int effectY, int effectDetailsStartY, int effectDetailsY);

    void animateEffectOffsets(int exhibitY, int effectY);

    void setExhibitSize(int w, int h);
}
