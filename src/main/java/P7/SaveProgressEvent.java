/*
 * Carries one export progress value and posts it on the default EventBus as a plain, non-sticky
 * event.
 */
package P7;

import org.greenrobot.eventbus.EventBus;

/**
 * Progress of the music-video export, in percent.
 */
public class SaveProgressEvent {

    private final int progress;

    public SaveProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
