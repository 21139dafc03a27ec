package home;

import org.greenrobot.eventbus.EventBus;

/**
 * Home was tapped, so the screens above the home screen close.
 */
public class HomeEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
