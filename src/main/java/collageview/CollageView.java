package collageview;

import android.view.View;

import com.valrerex.musicvideomaker.base.BaseFragment;

import presenter.PanelView;

/**
 * The collage editor screen as CollagePresenter sees it: it sizes the canvas area, places and
 * animates the canvas, the tool strip and the details panel, swaps the strip for the single-item
 * bar, holds the floating drag views and shows the banner. The detail-panel animations set the
 * panel to newEffectDetailsY first and then slide it to oldEffectDetailsY.
 */
public interface CollageView extends PanelView {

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

    void animateHideAll(int newShowY, int newEffectY, int newEffectDetailsY);

    void animateShowAll(int newShowY, int newEffectY, int newEffectDetailsY);

    void animateEffectDetails(int newEffectY, int newEffectDetailsY);

    void animateLayoutsForEdit(int newShowY, int newEffectY, int newEffectDetailsY, int oldEffectDetailsY);

    void animateEffectDetailsPosition(int newEffectY, int newEffectDetailsY);

    void animateShowLayoutOut(int newShowY, int newEffectY, int newEffectDetailsY, float scale);
}
