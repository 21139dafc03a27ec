package P6;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

/**
 * The replace panel as ReplacePresenter drives it: the device albums, the photos of one album
 * (index 0 is the camera tile) and the album name that opens the album list.
 */
public interface ReplaceView {

    Photo getPhoto(int position);

    void showPhotos(List<Photo> photos);

    void showAlbumName(String name);

    void showAlbumList();

    void hideAlbumList();

    void showAlbums(List<Album> albums);

    Fragment getFragment();
}
