/*
 * Keeps one process-wide holder of the store picks, created on the first getInstance() call. Each
 * getter returns what its setter last stored, or null before any set or after clearSelection().
 * Setters only keep the reference they are given, so callers share the stored objects.
 */
package selection;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;

/**
 * The background, frame and sticker picked in the store or on the home screen, held until the
 * editor opens the matching panel. clearSelection() drops all three.
 */
public class StoreSelectionManager {

    private static StoreSelectionManager instance;

    private StoreBackground storeBackground;
    private StoreFrame selectedFrame;
    private StoreSticker selectedSticker;

    private StoreSelectionManager() {
    }

    /**
     * Synchronized so that two threads calling this first at the same time still create only one
     * instance.
     */
    public static synchronized StoreSelectionManager getInstance() {
        if (instance == null) {
            instance = new StoreSelectionManager();
        }
        return instance;
    }

    public StoreBackground getStoreBackground() {
        return storeBackground;
    }

    public void setStoreBackground(StoreBackground storeBackground) {
        this.storeBackground = storeBackground;
    }

    public StoreFrame getSelectedFrame() {
        return selectedFrame;
    }

    public void selectFrame(StoreFrame frame) {
        this.selectedFrame = frame;
    }

    public StoreSticker getSelectedSticker() {
        return selectedSticker;
    }

    public void setSelectedSticker(StoreSticker selectedSticker) {
        this.selectedSticker = selectedSticker;
    }

    /**
     * Afterwards all three getters return null until they are set again.
     */
    public void clearSelection() {
        storeBackground = null;
        selectedFrame = null;
        selectedSticker = null;
    }
}
