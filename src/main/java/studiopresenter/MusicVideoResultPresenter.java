package studiopresenter;

import studioview.MusicVideoResultView;

/**
 * Loads the saved music videos for their My Studio tab (on each resume and after a delete).
 */
public class MusicVideoResultPresenter {

    private MusicVideoResultView view;

    public MusicVideoResultPresenter(MusicVideoResultView view) {
        this.view = view;
    }

    public void loadResults() {
        view.showResults(SavedWorksLoader.load(4));
    }
}
