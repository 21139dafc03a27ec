package freestyle;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.base.BaseFragment;

import java.util.List;

/**
 * The freestyle editor screen as FreestylePresenter sees it: it sizes the display area, places and
 * animates the display, tool strip and details panel, shows the single-item bar and the banner.
 * The three-value methods are shifted by one layout: titleY places the display, displayY the tool
 * strip and effectY the details panel.
 */
public interface FreestyleView {

    void setLayoutsY(int titleY, int displayY, int effectY);

    void showLayoutsAnimated(int titleY, int displayY, int effectY, float scale);

    void animateLayoutsIn(int displayY, int effectY, int effectDetailsY);

    void showEffectDetailsFragment(BaseFragment fragment);

    void animateDetailsTranslation(int displayY, int detailsY);

    List<Fragment> getFragments();

    void hideLayoutsAnimated(int titleY, int displayY, int effectY);

    void animateLayoutsOut(int displayY, int effectY, int effectDetailsY);

    void animateEffectLayouts(int effectY, int effectDetailsY);

    void showSingleLayout(int ty);

    void animateToEffectMode(int titleY, int displayY, int effectY, int effectDetailsY);

    void showEffectViews();

    void animateBottomLayouts(int effectY, int effectDetailsY);

    Activity getActivity();

    void adjustAdLayoutHeight();

    void hideLayoutsAnimatedScaled(int titleY, int displayY, int effectY, float scale);

    void setDisplaySize(int width, int height);
}
