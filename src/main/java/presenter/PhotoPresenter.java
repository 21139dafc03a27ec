package presenter;

import android.content.Intent;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.pickphotos.view.InfoDialog;

import contract.PhotoDetailView;

/**
 * The preview of one photo, which arrives as the "PHOTO" extra: shows it and the banner; info
 * opens the photo's details, back closes the preview.
 */
public class PhotoPresenter {

    private final PhotoDetailView view;
    private Photo photo;

    public PhotoPresenter(PhotoDetailView view) {
        this.view = view;
    }

    public void init(Intent intent) {
        photo = (Photo) intent.getSerializableExtra("PHOTO");
        view.loadImage(photo.getPath());
        view.loadAds();
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        } else if (viewId == R.id.info_view) {
            new InfoDialog(view.getActivity(), photo).show();
        }
    }
}
