package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A downloaded store template is to be used now.
 */
public class SaveTemplateAction {

    public void execute() {
        EventBus.getDefault().post(this);
    }
}
