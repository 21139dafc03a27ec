package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A store template was downloaded, so template lists reload.
 */
public class DownloadStoreTemplateSuccessEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
