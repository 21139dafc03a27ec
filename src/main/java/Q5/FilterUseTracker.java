package Q5;

import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;
import org.greenrobot.eventbus.EventBus;

/**
 * A filter was chosen in the filter list.
 */
public class FilterUseTracker {

    private final Filter filter;

    public FilterUseTracker(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void track() {
        EventBus.getDefault().post(this);
    }
}
