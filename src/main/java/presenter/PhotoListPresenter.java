package presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;
import java.util.List;

import adapter.PhotoListAdapter;
import contract.PhotoListView;
import event.PhotoListEvent;
import event.PhotoSelectedEvent;
import event.TakePhotoFinishEvent;
import photoevent.RemovePhotoEvent;
import photoselection.PhotoSelection;
import picker.PickerSettings;
import utils.LogUtils;

/**
 * The picker's photo grid: shows the chosen album's photos; a tap selects a photo (up to the
 * mode's limit) or unselects a chosen one; the first cell takes a new photo with the camera, which
 * joins the list and the selection.
 */
public class PhotoListPresenter {

    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 102;

    private final PhotoListView view;
    private List<Photo> photos;
    private String cameraPath;

    public PhotoListPresenter(PhotoListView view) {
        this.view = view;
    }

    public void onItemClick(PhotoListAdapter adapter, int position) {
        if (position == 0) {
            takePhoto();
            return;
        }
        Photo photo = adapter.getItem(position);
        List<Photo> selection = PhotoSelection.getInstance().getPhotos();
        if (selection.remove(photo)) {
            new RemovePhotoEvent(photo).post();
        } else if (selection.size() >= PickerSettings.getInstance().getMaxCount()) {
            Context context = view.getFragment().requireContext();
            Toast.makeText(context, context.getString(R.string.pick_photos_limit,
                    PickerSettings.getInstance().getMaxCount()), Toast.LENGTH_SHORT).show();
        } else {
            selection.add(photo);
            view.notifyAdapterChanged();
            new PhotoSelectedEvent().post();
        }
    }

    private void takePhoto() {
        Fragment fragment = view.getFragment();
        Context context = fragment.requireContext();
        // The manifest declares CAMERA, so the camera app may only be asked once it is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            cameraPath = file.getAbsolutePath();
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
        }
    }

    public void onAddPhoto() {
        view.notifyAdapterChanged();
    }

    public void onPhotoListEvent(PhotoListEvent event) {
        photos = event.getPhotos();
        view.showPhotos(photos);
    }

    public void onPhotoListLoadFinish(PhotoListAdapter adapter) {
        // The reloaded photos are new objects; the marks of the chosen ones are drawn again
        adapter.notifyDataSetChanged();
    }

    public void onPhotoUnselected() {
        view.notifyAdapterChanged();
    }

    public void onRemovePhoto() {
        view.notifyAdapterChanged();
    }

    /**
     * The camera wrote the photo to cameraPath: it goes first in the shown list and into the
     * selection when there is room, and the device's gallery learns of the file.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        // A grid rebuilt while the camera was open no longer knows the file
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || cameraPath == null) {
            return;
        }
        Context context = view.getFragment().requireContext();
        MediaScannerConnection.scanFile(context, new String[]{cameraPath}, null, null);
        Photo photo = new Photo(cameraPath);
        if (photos != null) {
            photos.add(0, photo);
        }
        List<Photo> selection = PhotoSelection.getInstance().getPhotos();
        if (selection.size() < PickerSettings.getInstance().getMaxCount()) {
            selection.add(photo);
        }
        view.notifyAdapterChanged();
        new TakePhotoFinishEvent().post();
    }
}
