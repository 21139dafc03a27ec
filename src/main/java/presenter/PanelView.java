package presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * What the collage and freestyle editor screens both offer PanelPresenter: the activity, the
 * fragments shown, the tool strip and the single-item bar at singleY.
 */
public interface PanelView {

    Activity getActivity();

    List<Fragment> getFragments();

    void showSingleLayout(int singleY);

    void showEffectViews();
}
