package studiopresenter;

import android.content.Intent;

import com.sunfire.collagemaker.R;

import ads.AdConfig;
import studioview.OpenPhotoView;

/**
 * Shows the saved photo whose path arrives as the "PATH" extra; back closes the screen.
 */
public class OpenPhotoPresenter {

    private OpenPhotoView view;

    public OpenPhotoPresenter(OpenPhotoView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        view.showPhoto(intent.getStringExtra("PATH"));
        if (AdConfig.canShowAd()) {
            view.loadAd();
        }
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        }
    }
}
