package freestyle;

import com.valrerex.musicvideomaker.base.BaseFragment;

import presenter.PanelView;

/**
 * The freestyle editor screen as FreestylePresenter sees it: it sizes the display area, places and
 * animates the display, tool strip and details panel, shows the single-item bar and the banner.
 * The three-value methods are shifted by one layout: titleY places the display, displayY the tool
 * strip and effectY the details panel.
 */
public interface FreestyleView extends PanelView {

    void setLayoutsY(int titleY, int displayY, int effectY);

    void showLayoutsAnimated(int titleY, int displayY, int effectY, float scale);

    void animateLayoutsIn(int displayY, int effectY, int effectDetailsY);

    void showEffectDetailsFragment(BaseFragment fragment);

    void animateDetailsTranslation(int displayY, int detailsY);

    void hideLayoutsAnimated(int titleY, int displayY, int effectY);

    void animateLayoutsOut(int displayY, int effectY, int effectDetailsY);

    void animateEffectLayouts(int effectY, int effectDetailsY);

    void animateToEffectMode(int titleY, int displayY, int effectY, int effectDetailsY);

    void animateBottomLayouts(int effectY, int effectDetailsY);

    void adjustAdLayoutHeight();

    void hideLayoutsAnimatedScaled(int titleY, int displayY, int effectY, float scale);

    void setDisplaySize(int width, int height);
}
