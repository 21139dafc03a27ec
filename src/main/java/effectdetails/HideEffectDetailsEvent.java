package effectdetails;

import org.greenrobot.eventbus.EventBus;

/**
 * The open tool panel was confirmed and closes.
 */
public class HideEffectDetailsEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
