package studioview;

import android.app.Activity;

/**
 * The screen that shows one saved photo full size, with a banner.
 */
public interface OpenPhotoView {

    void showPhoto(String path);

    Activity getActivity();

    void loadAd();
}
