package presenter;

import contract.SelectedPhotoListView;

/**
 * The picker's strip of chosen photos: redrawn whenever the selection or the photo list changes.
 */
public class SelectedPhotoListPresenter {

    private final SelectedPhotoListView view;

    public SelectedPhotoListPresenter(SelectedPhotoListView view) {
        this.view = view;
    }

    public void onAddPhoto() {
        view.refreshList();
    }

    public void onPhotoListLoadFinish() {
        view.refreshList();
    }

    public void onPhotoSelected() {
        view.refreshList();
    }

    public void onRemovePhoto() {
        view.refreshList();
    }
}
