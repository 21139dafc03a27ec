/*
 * Carries the removed photo to EventBus subscribers; the photo is fixed at construction and read
 * back with getPhoto.
 */
package photoevent;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import org.greenrobot.eventbus.EventBus;

/**
 * A photo was removed from the selection.
 */
public class RemovePhotoEvent {

    private final Photo photo;

    public RemovePhotoEvent(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
