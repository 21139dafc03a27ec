package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A store template was downloaded, so template lists reload.
 */
public class StoreDataRefresher {

    public void refresh() {
        EventBus.getDefault().post(this);
    }
}
