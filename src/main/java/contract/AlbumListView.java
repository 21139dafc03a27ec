/*
 * Receives the device's albums for the picker's album column to display.
 */
package contract;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.util.List;

/**
 * The picker's album column.
 */
public interface AlbumListView {

    void showAlbumList(List<Album> albumList);
}
