package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A store background was downloaded.
 */
public class BackgroundDownloadedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
