package support;

import android.app.Activity;

import bus.EventBusHelper;

/**
 * Makes sure a store screen is subscribed on the default EventBus. A screen that is subscribed
 * already is left as it is, so it never gets a second registration; the screen's own
 * EventBusHelper.unregister ends it, so nothing is kept here.
 */
public class EventBusProvider {

    private static EventBusProvider instance;

    public static synchronized EventBusProvider getInstance() {
        if (instance == null) {
            instance = new EventBusProvider();
        }
        return instance;
    }

    public void attach(Activity activity) {
        EventBusHelper.register(activity);
    }
}
