package presenter;

import com.sunfire.collagemaker.R;

import java.util.Locale;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import photoselection.PhotoSelection;
import view.TimeView;

/**
 * Time panel logic: the seek bar (0..100) sets how long each photo of the music video shows,
 * from 1 s to 10 s, kept in EditorState. The start text shows one photo's time, the end text the
 * length of the whole video (that time for every photo).
 */
public class TimePresenter {

    private static final int MIN_DURATION = 1000;
    private static final int MAX_DURATION = 10000;

    private final TimeView view;

    public TimePresenter(TimeView view) {
        this.view = view;
    }

    public void start() {
        int duration = EditorState.getInstance().getPhotoDuration();
        view.setSeekProgress((duration - MIN_DURATION) * 100 / (MAX_DURATION - MIN_DURATION));
        showTimes(duration);
    }

    public void onProgressChanged(int progress) {
        int duration = MIN_DURATION + progress * (MAX_DURATION - MIN_DURATION) / 100;
        EditorState.getInstance().setPhotoDuration(duration);
        showTimes(duration);
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    private void showTimes(int duration) {
        view.showStartTime(String.format(Locale.ENGLISH, "%.1fs", duration / 1000f));
        int total = duration * PhotoSelection.getInstance().getPhotos().size() / 1000;
        view.showEndTime(String.format(Locale.ENGLISH, "%02d:%02d", total / 60, total % 60));
    }
}
