package picker;

/**
 * The editor the photo picker leads to: 1 photo collage, 2 freestyle, 3 template, 4 music video.
 * Set by the home screen and the store before the picker or editor opens.
 */
public class PickerSettings {

    private static PickerSettings instance;

    private int mode;
    private int slotCount;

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

    /**
     * The chosen template's slot count, set before the picker opens in mode 3.
     */
    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    /**
     * How many photos the picker takes: one for the collage (its layouts hold one photo), the
     * template's slots for a template, no limit for freestyle and music video.
     */
    public int getMaxCount() {
        if (mode == 1) {
            return 1;
        }
        if (mode == 3) {
            return slotCount;
        }
        return Integer.MAX_VALUE;
    }
}
