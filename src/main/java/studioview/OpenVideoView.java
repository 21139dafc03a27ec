package studioview;

import android.app.Activity;

/**
 * The screen that plays one saved video: a play icon shown while paused, a progress bar (0 to
 * 100) and a banner.
 */
public interface OpenVideoView {

    void setPlayVisibility(int visibility);

    void setPlayProgress(int value);

    Activity getActivity();

    void loadAd();
}
