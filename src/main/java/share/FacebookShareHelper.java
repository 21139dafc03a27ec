package share;

/**
 * Shares a saved photo or video with Facebook.
 */
public class FacebookShareHelper extends ShareHelper {

    public FacebookShareHelper() {
        super("com.facebook.katana");
    }
}
