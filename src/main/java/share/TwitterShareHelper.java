package share;

/**
 * Shares a saved photo or video with Twitter.
 */
public class TwitterShareHelper extends ShareHelper {

    public TwitterShareHelper() {
        super("com.twitter.android");
    }
}
