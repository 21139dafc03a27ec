package storeviews;

import android.app.Activity;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;

import java.util.List;

/**
 * The details screen of one store background: its cover and images, and the free/use button.
 */
public interface StoreBackgroundDetailsView {

    void showLoading();

    void showDetails(List<StoreBackgroundDetails> items);

    void hideLoading();

    void showFreeButton();

    void showUseButton();

    Activity getActivity();

    boolean isActive();
}
