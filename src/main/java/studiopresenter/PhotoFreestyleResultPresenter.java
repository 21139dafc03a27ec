package studiopresenter;

import studioview.PhotoFreestyleResultView;

/**
 * Loads the saved freestyle photos for their My Studio tab (on each resume and after a delete).
 */
public class PhotoFreestyleResultPresenter {

    private PhotoFreestyleResultView view;

    public PhotoFreestyleResultPresenter(PhotoFreestyleResultView view) {
        this.view = view;
    }

    public void loadResults() {
        view.showResults(SavedWorksLoader.load(2));
    }
}
