package presenter;

import ui.PhotoTemplateResultView;

import studiopresenter.SavedWorksLoader;

/**
 * Loads the saved template photos for their My Studio tab (on each resume and after a delete).
 */
public class PhotoTemplateResultPresenter {

    private PhotoTemplateResultView view;

    public PhotoTemplateResultPresenter(PhotoTemplateResultView view) {
        this.view = view;
    }

    public void refresh() {
        view.showResults(SavedWorksLoader.load(3));
    }
}
