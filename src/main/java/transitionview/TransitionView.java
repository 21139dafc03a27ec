package transitionview;

import com.valrerex.musicvideomaker.photomodule.transition.bean.Transition;

import java.util.List;

/**
 * The transition panel as its presenter sees it: the list of transitions.
 */
public interface TransitionView {

    void showTransitions(List<Transition> transitions);
}
