package picker;

/**
 * The editor the photo picker leads to: 1 photo collage, 2 freestyle, 3 template, 4 music video.
 * Set by the home screen and the store before the picker or editor opens.
 */
public class PickerSettings {

    private static PickerSettings instance;

    private int mode;

    private PickerSettings() {
    }

    public static synchronized PickerSettings getInstance() {
        if (instance == null) {
            instance = new PickerSettings();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
