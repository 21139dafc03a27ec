package contract;

/**
 * The picker's strip of chosen photos.
 */
public interface SelectedPhotoListView {

    void refreshList();
}
