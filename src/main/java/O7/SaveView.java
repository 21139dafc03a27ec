package O7;

import android.app.Activity;

/**
 * The photo save screen as SavePresenter drives it: the saved photo as a thumbnail and a
 * full-size view that is revealed from it and hidden again.
 */
public interface SaveView {

    void showSaveSuccess(String path);

    void showBigPhoto();

    Activity getActivity();

    void loadPhoto(String path);

    int getBigPhotoVisibility();

    void hideBigPhoto();
}
