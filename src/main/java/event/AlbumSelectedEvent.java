/*
 * Carries one album to subscribers of the default EventBus, and post() publishes this object
 * there.
 */
package event;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import org.greenrobot.eventbus.EventBus;

/**
 * An album was chosen in the photo picker.
 */
public class AlbumSelectedEvent {

    private final Album album;

    /**
     * getAlbum() hands back exactly the album passed here.
     */
    public AlbumSelectedEvent(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
