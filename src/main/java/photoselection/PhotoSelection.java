package photoselection;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for editing, in order. The editors read this one list, directly or through
 * EditorState.getPhotos().
 */
public class PhotoSelection {

    private static PhotoSelection instance;

    private final List<Photo> photos = new ArrayList<>();

    private PhotoSelection() {
    }

    public static synchronized PhotoSelection getInstance() {
        if (instance == null) {
            instance = new PhotoSelection();
        }
        return instance;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
