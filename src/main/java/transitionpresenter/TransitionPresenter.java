package transitionpresenter;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.transition.bean.Transition;

import java.util.ArrayList;
import java.util.List;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import transitionview.TransitionView;

/**
 * Transition panel logic: the transitions the music video can draw between two photos, their id
 * being their position in the list (NONE .. WIPE). The last ones are locked behind the rating
 * unlock. The one at EditorState's transition index is selected. Confirm closes the panel.
 */
public class TransitionPresenter {

    public static final int NONE = 0;
    public static final int FADE = 1;
    public static final int SLIDE_LEFT = 2;
    public static final int SLIDE_UP = 3;
    public static final int ZOOM = 4;
    public static final int WIPE = 5;

    private static final int[] ICONS = {R.drawable.transition_none, R.drawable.transition_fade,
            R.drawable.transition_slide_left, R.drawable.transition_slide_up,
            R.drawable.transition_zoom, R.drawable.transition_wipe};

    private final TransitionView view;

    public TransitionPresenter(TransitionView view) {
        this.view = view;
    }

    public void loadTransitions() {
        List<Transition> transitions = new ArrayList<>();
        for (int id = NONE; id <= WIPE; id++) {
            Transition transition = new Transition();
            transition.setId(id);
            transition.setIconResId(ICONS[id]);
            transition.setLocked(id >= ZOOM);
            transition.setSelected(id == EditorState.getInstance().getTransitionIndex());
            transitions.add(transition);
        }
        view.showTransitions(transitions);
    }

    public void handleClick(int viewId) {
        if (viewId == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }
}
