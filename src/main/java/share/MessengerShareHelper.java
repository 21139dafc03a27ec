package share;

/**
 * Shares a saved photo or video with Messenger.
 */
public class MessengerShareHelper extends ShareHelper {

    public MessengerShareHelper() {
        super("com.facebook.orca");
    }
}
