/*
 * The Transition is a settable field that stays null until setTransition is called, so subscribers
 * get it from getTransition only if it is set before post delivers this instance on the default
 * EventBus.
 */
package transitionevent;

import com.valrerex.musicvideomaker.photomodule.transition.bean.Transition;
import org.greenrobot.eventbus.EventBus;

/**
 * A transition was chosen in the transition list.
 */
public class TransitionSelectEvent {

    private Transition transition;

    public Transition getTransition() {
        return transition;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
