/*
 * Wraps the chosen Filter and posts itself on the default EventBus, non-sticky, so only
 * subscribers registered at posting time receive it.
 */
package Q5;

import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;
import org.greenrobot.eventbus.EventBus;

/**
 * A filter was chosen in the filter list.
 */
public class SelectFilterEvent {

    private final Filter filter;

    public SelectFilterEvent(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
