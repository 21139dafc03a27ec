package collageview;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.base.BaseFragment;

import java.util.List;

/**
 * The collage editor screen as CollagePresenter sees it: it sizes the canvas area, places and
 * animates the canvas, the tool strip and the details panel, swaps the strip for the single-item
 * bar, holds the floating drag views and shows the banner. The detail-panel animations set the
 * panel to newEffectDetailsY first and then slide it to oldEffectDetailsY.
 */
public interface CollageView {

    Activity getActivity();

    void setShowLayoutSize(int width, int height);

    void addDragView(View view);

    void clearDragViews();

    void updateAdLayout();

    void setLayoutPositions(int showY, int effectY, int effectDetailsY);

    void animateEffectEnter(int newShowY, int newEffectY, int newEffectDetailsY, int oldEffectDetailsY, float scale);

    void animateShowLayoutIn(int newShowY, int newEffectY, int newEffectDetailsY, float scale);

    void animateDetailsIn(int newShowY, int newEffectDetailsY, int oldEffectDetailsY);

    void showEffectDetails(BaseFragment fragment);

    void animateEffectOut(int newShowY, int newEffectDetailsY);

    List<Fragment> getFragments();

    void animateHideAll(int newShowY, int newEffectY, int newEffectDetailsY);

    void animateShowAll(int newShowY, int newEffectY, int newEffectDetailsY);

    void animateEffectDetails(int newEffectY, int newEffectDetailsY);

    void showSingleLayout(int singleY);

    void animateLayoutsForEdit(int newShowY, int newEffectY, int newEffectDetailsY, int oldEffectDetailsY);

    void showEffectViews();

    void animateEffectDetailsPosition(int newEffectY, int newEffectDetailsY);

    void animateShowLayoutOut(int newShowY, int newEffectY, int newEffectDetailsY, float scale);
}
