package Y5;

import com.sunfire.collagemaker.R;

import W5.FitView;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

/**
 * Fit panel logic: shows whether the music video's photos are fitted or kept at their original
 * scale (EditorState), stores a new choice, and closes the panel on confirm.
 */
public class FitPresenter {

    private final FitView view;

    public FitPresenter(FitView view) {
        this.view = view;
    }

    public void start() {
        if (EditorState.getInstance().isFit()) {
            view.selectFit();
        } else {
            view.selectOriginal();
        }
    }

    public void onOptionClick(int viewId) {
        if (viewId == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        } else if (viewId == R.id.fit_layout) {
            EditorState.getInstance().setFit(true);
            view.selectFit();
        } else if (viewId == R.id.original_layout) {
            EditorState.getInstance().setFit(false);
            view.selectOriginal();
        }
    }
}
