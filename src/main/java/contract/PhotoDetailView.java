package contract;

import android.app.Activity;

/**
 * The full-screen preview of one photo: shows the image and the banner.
 */
public interface PhotoDetailView {

    void loadImage(String photoPath);

    void loadAds();

    Activity getActivity();
}
