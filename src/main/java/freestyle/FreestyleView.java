package freestyle;

import com.valrerex.musicvideomaker.base.BaseFragment;

import presenter.PanelView;

/**
 * The freestyle editor screen as FreestylePresenter sees it: it sizes the display area, places and
 * animates the display, tool strip and details panel, shows the single-item bar and the banner.
 */
public interface FreestyleView extends PanelView {

    void setLayoutsY(int displayY, int effectY, int effectDetailsY);

    void showLayoutsAnimated(int displayY, int effectY, int effectDetailsY, float scale);

    void animateLayoutsIn(int displayY, int effectY, int effectDetailsY);

    void showEffectDetailsFragment(BaseFragment fragment);

    void animateDetailsTranslation(int displayY, int detailsY);

    void hideLayoutsAnimated(int displayY, int effectY, int effectDetailsY);

    void animateLayoutsOut(int displayY, int effectY, int effectDetailsY);

    void animateEffectLayouts(int effectY, int effectDetailsY);

    void animateToEffectMode(int displayY, int effectY, int effectDetailsStartY, int effectDetailsY);

    void animateBottomLayouts(int effectY, int effectDetailsY);

    void adjustAdLayoutHeight();

    void hideLayoutsAnimatedScaled(int displayY, int effectY, int effectDetailsY, float scale);

    void setDisplaySize(int width, int height);
}
