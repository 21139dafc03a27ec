/*
 * Holds the chosen rotation as an int, fixed at construction; post delivers it on the default
 * EventBus for getDegree readers.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A text rotation in degrees was chosen.
 */
public class SelectTextDegreeEvent {

    private final int degree;

    public SelectTextDegreeEvent(int degree) {
        this.degree = degree;
    }

    public int getDegree() {
        return degree;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
