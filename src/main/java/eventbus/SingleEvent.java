package eventbus;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/**
 * Base of the single-item bar's events; trigger() posts the concrete event.
 */
public abstract class SingleEvent implements Serializable {

    public void trigger() {
        EventBus.getDefault().post(this);
    }
}
