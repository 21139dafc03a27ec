package contract;

import android.app.Activity;

/**
 * The picker screen: the Next button's label and colour, the banner, and the activity itself.
 */
public interface PickPhotosView {

    void setNextDisabled();

    void setNextEnabled();

    void setNextText(String text);

    void loadAds();

    Activity getActivity();
}
