package studiopresenter;

import studioview.PhotoCollageResultView;

/**
 * Loads the saved collages for their My Studio tab (on each resume and after a delete).
 */
public class PhotoCollageResultPresenter {

    private PhotoCollageResultView view;

    public PhotoCollageResultPresenter(PhotoCollageResultView view) {
        this.view = view;
    }

    public void loadResults() {
        view.showResults(SavedWorksLoader.load(1));
    }
}
