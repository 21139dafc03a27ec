package billing;

import org.greenrobot.eventbus.EventBus;

/**
 * The purchase state was refreshed.
 */
public class BillingRefreshEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
