/*
 * Carries the chosen replacement photo over the default EventBus: post() sends this instance, and
 * subscribers read the photo with getPhoto().
 */
package replace;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import org.greenrobot.eventbus.EventBus;

/**
 * A replacement photo was chosen.
 */
public class ReplacePhotoEvent {

    private final Photo photo;

    public ReplacePhotoEvent(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
