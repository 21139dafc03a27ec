/*
 * Carries a list of albums to subscribers of the default EventBus, and post() publishes this
 * object there.
 */
package event;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The device albums were loaded.
 */
public class AlbumListEvent {

    private final List<Album> albums;

    /**
     * Stores the caller's list itself, not a copy.
     */
    public AlbumListEvent(List<Album> albums) {
        this.albums = albums;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
