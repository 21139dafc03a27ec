/*
 * Carries the added photo to EventBus subscribers; the photo is fixed at construction and read
 * back with getPhoto.
 */
package photoevent;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import org.greenrobot.eventbus.EventBus;

/**
 * A photo was added to the selection.
 */
public class AddPhotoEvent {

    private final Photo photo;

    public AddPhotoEvent(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
