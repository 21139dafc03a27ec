package share;

/**
 * Shares a saved photo or video with the app the user picks in the system chooser.
 */
public class OtherShareHelper extends ShareHelper {

    public OtherShareHelper() {
        super(null);
    }
}
