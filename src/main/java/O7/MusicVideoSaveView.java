package O7;

import android.app.Activity;

/**
 * The music video save screen as MusicVideoSavePresenter drives it: the play icon over the video
 * and the playback progress bar (0-100).
 */
public interface MusicVideoSaveView {

    Activity getActivity();

    void setPlayViewVisibility(int visibility);

    void setPlayProgress(int progress);
}
