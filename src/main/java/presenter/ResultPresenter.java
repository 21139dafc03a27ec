package presenter;

import ui.ResultView;

import studiopresenter.SavedWorksLoader;

/**
 * Loads the saved template photos for their My Studio tab (on each resume and after a delete).
 */
public class ResultPresenter {

    private ResultView view;

    public ResultPresenter(ResultView view) {
        this.view = view;
    }

    public void refresh() {
        view.showResults(SavedWorksLoader.load(3));
    }
}
