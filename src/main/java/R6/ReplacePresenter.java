package R6;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import P6.ReplaceView;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import presenter.AlbumListPresenter;
import replace.ReplacePhotoEvent;
import replaceevent.ReplacePhotoFinishEvent;
import runner.TaskRunner;
import utils.LogUtils;

/**
 * Drives the replace panel. It reads the device's photos from MediaStore off the main thread
 * (newest first; the first album holds them all, then one album per folder), shows an album's
 * photos after the camera tile, switches albums from the album list, and replaces
 * the editor's selected photo with the tapped one or a new camera shot: the photo takes its place
 * in the editor's list, then ReplacePhotoEvent and ReplacePhotoFinishEvent are posted. Confirm
 * closes the panel; back closes the album list first.
 */
public class ReplacePresenter {

    private static final int REQUEST_CAMERA = 1;

    private final ReplaceView view;
    private final TaskRunner runner = new TaskRunner();
    private List<Album> albums = new ArrayList<>();
    private int albumIndex;
    private boolean albumListShown;
    private File cameraFile;

    public ReplacePresenter(ReplaceView view) {
        this.view = view;
    }

    public void start() {
        loadPhotos();
    }

    public void onViewClicked(int id) {
        if (id == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        } else if (albumListShown) {
            hideAlbumList();
        } else {
            albumListShown = true;
            view.showAlbumList();
        }
    }

    public void onAlbumClick(int position) {
        albumIndex = position;
        showAlbum();
        hideAlbumList();
    }

    public void onPhotoClick(int position) {
        if (position == 0) {
            takePhoto();
        } else {
            replacePhoto(view.getPhoto(position));
        }
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            replacePhoto(new Photo(cameraFile.getPath()));
        }
    }

    /**
     * Back closes the album list if it is open; otherwise the editor handles it.
     */
    public boolean onBackPressed() {
        if (albumListShown) {
            hideAlbumList();
            return true;
        }
        return false;
    }

    public void onPhotoListRefreshed() {
        loadPhotos();
    }

    private void hideAlbumList() {
        albumListShown = false;
        view.hideAlbumList();
    }

    private void showAlbum() {
        view.showAlbumName(albums.get(albumIndex).getName());
        List<Photo> photos = new ArrayList<>();
        // Index 0 is drawn as the camera tile; its photo is never shown.
        photos.add(new Photo(null));
        photos.addAll(albums.get(albumIndex).getPhotos());
        view.showPhotos(photos);
    }

    private void loadPhotos() {
        runner.execute(new Callable<List<Album>>() {
            @Override
            public List<Album> call() {
                return AlbumListPresenter.queryAlbums();
            }
        }, new TaskRunner.Callback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> list) {
                albums = list;
                if (albumIndex >= albums.size()) {
                    albumIndex = 0;
                }
                view.showAlbums(albums);
                showAlbum();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void takePhoto() {
        Context context = MusicVideoMakerApplication.getInstance();
        // The manifest declares CAMERA, so the camera app may only be asked once it is granted;
        // the tile is tapped again after granting.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            view.getFragment().requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        cameraFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            view.getFragment().startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
        }
    }

    private void replacePhoto(Photo photo) {
        int index = EditorState.getInstance().getSelectedIndex();
        if (index >= 0) {
            EditorState.getInstance().getPhotos().set(index, photo);
        }
        new ReplacePhotoEvent(photo).post();
        new ReplacePhotoFinishEvent().post();
    }
}
