package contract;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

/**
 * The picker's photo grid. getFragment() starts the camera so its result comes back to the grid.
 */
public interface PhotoListView {

    void showPhotos(List<Photo> photoList);

    void notifyAdapterChanged();

    Fragment getFragment();
}
