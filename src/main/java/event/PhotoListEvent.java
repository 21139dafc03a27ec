/*
 * Carries a list of photos to subscribers of the default EventBus, and post() publishes this
 * object there.
 */
package event;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The photos of the chosen album were loaded.
 */
public class PhotoListEvent {

    private final List<Photo> photos;

    /**
     * Keeps the caller's list itself, so getPhotos() shows any later change to it.
     */
    public PhotoListEvent(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
