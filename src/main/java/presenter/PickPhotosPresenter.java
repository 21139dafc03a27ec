package presenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photofreestyle.FreestyleActivity;
import com.valrerex.musicvideomaker.phototemplate.TemplateActivity;
import com.valrerex.musicvideomaker.musicvideo.MusicVideoActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.ArrayList;
import java.util.List;

import contract.PickPhotosView;
import event.AlbumSelectedEvent;
import event.PhotoListEvent;
import event.PhotoSelectedEvent;
import photoselection.PhotoSelection;
import picker.PickerSettings;

/**
 * The picker screen: starts with an empty selection, keeps the Next label (the count) and colour
 * in step with it, shows the chosen album's photos, and on Next opens the editor of the
 * PickerSettings mode, which reads the photos from PhotoSelection. The selection survives the
 * activity being recreated.
 */
public class PickPhotosPresenter {

    private static final String KEY_PHOTOS = "PHOTOS";

    private final PickPhotosView view;

    public PickPhotosPresenter(PickPhotosView view) {
        this.view = view;
    }

    public void init() {
        PhotoSelection.getInstance().getPhotos().clear();
        updateNextView();
        view.loadAds();
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        } else if (viewId == R.id.next_view) {
            openEditor();
        }
    }

    private void openEditor() {
        Activity activity = view.getActivity();
        if (PhotoSelection.getInstance().getPhotos().isEmpty()) {
            Toast.makeText(activity, R.string.pick_photos_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // The picker stays below the editor; a HomeEvent closes both
        switch (PickerSettings.getInstance().getMode()) {
            case 1:
                CollageActivity.launch(activity);
                break;
            case 2:
                FreestyleActivity.start(activity);
                break;
            case 3:
                TemplateActivity.start(activity);
                break;
            case 4:
                MusicVideoActivity.start(activity);
                break;
        }
    }

    public void updateNextView() {
        int count = PhotoSelection.getInstance().getPhotos().size();
        Activity activity = view.getActivity();
        if (count > 0) {
            view.setNextText(activity.getString(R.string.pick_photos_next_count, count));
            view.setNextEnabled();
        } else {
            view.setNextText(activity.getString(R.string.pick_photos_next));
            view.setNextDisabled();
        }
    }

    public void onAlbumSelected(AlbumSelectedEvent event) {
        new PhotoListEvent(event.getAlbum().getPhotos()).post();
    }

    /**
     * The camera photo is already in the list and the selection; the strip and Next catch up.
     */
    public void onTakePhotoFinish() {
        new PhotoSelectedEvent().post();
    }

    /**
     * An editor above may have added or removed photos.
     */
    public void onResume() {
        updateNextView();
    }

    public void onSaveInstanceState(Bundle outState) {
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : PhotoSelection.getInstance().getPhotos()) {
            paths.add(photo.getPath());
        }
        outState.putStringArrayList(KEY_PHOTOS, paths);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        List<String> paths = savedInstanceState.getStringArrayList(KEY_PHOTOS);
        List<Photo> photos = PhotoSelection.getInstance().getPhotos();
        photos.clear();
        for (String path : paths) {
            photos.add(new Photo(path));
        }
        updateNextView();
    }

    /**
     * Nothing to release: the selection stays in PhotoSelection for the editor.
     */
    public void onDestroy() {
    }
}
