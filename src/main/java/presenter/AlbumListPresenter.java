package presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import contract.AlbumListView;
import event.AlbumListEvent;
import event.AlbumSelectedEvent;
import event.PhotoListLoadFinishEvent;
import runner.TaskRunner;
import utils.LogUtils;

/**
 * Loads the device's photos from MediaStore off the main thread and groups them into albums: the
 * first album holds all photos, then one per folder. When loaded it posts the albums, selects the
 * first album and tells the picker the load finished. A tapped album is posted as selected.
 */
public class AlbumListPresenter {

    private final AlbumListView view;
    private final TaskRunner runner = new TaskRunner();
    private List<Album> albums = new ArrayList<>();

    public AlbumListPresenter(AlbumListView view) {
        this.view = view;
        load();
    }

    public void onItemClick(int position) {
        new AlbumSelectedEvent(albums.get(position)).post();
    }

    public void onAlbumListEvent(AlbumListEvent event) {
        albums = event.getAlbums();
        view.showAlbumList(albums);
    }

    /**
     * The device's photos changed while another screen was on top: read them again.
     */
    public void onPhotoListRefreshFinish() {
        load();
    }

    private void load() {
        runner.execute(new Callable<List<Album>>() {
            @Override
            public List<Album> call() {
                return queryAlbums();
            }
        }, new TaskRunner.Callback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> list) {
                new AlbumListEvent(list).post();
                new AlbumSelectedEvent(list.get(0)).post();
                new PhotoListLoadFinishEvent().post();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The device's photos from MediaStore, newest first, as albums: all photos first, then one per
     * folder. Runs on the calling thread; the replace panel reads its albums here too.
     */
    public static List<Album> queryAlbums() {
        Context context = MusicVideoMakerApplication.getInstance();
        Album all = new Album();
        all.setName(context.getString(R.string.pick_photos_all_album));
        Map<String, Album> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query() answers null when there is no media provider
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows can outlive their files; only photos that can be opened are listed
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String folder = cursor.getString(1);
                Album album = folders.get(folder);
                if (album == null) {
                    album = new Album();
                    album.setName(folder);
                    folders.put(folder, album);
                }
                Photo photo = new Photo(path);
                all.getPhotos().add(photo);
                album.getPhotos().add(photo);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        List<Album> list = new ArrayList<>();
        list.add(all);
        list.addAll(folders.values());
        for (Album album : list) {
            album.setCount(album.getPhotos().size());
            if (album.getCount() > 0) {
                album.setCoverPath(album.getPhotos().get(0).getPath());
            }
        }
        Log.i("myc", "albums loaded: " + list.size() + ", photos: " + all.getCount());
        return list;
    }
}
