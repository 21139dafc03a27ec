package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A store frame was downloaded.
 */
public class DownloadStoreFrameSuccessEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
