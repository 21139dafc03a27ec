package share;

/**
 * Shares a saved photo or video with Instagram.
 */
public class InstagramShareHelper extends ShareHelper {

    public InstagramShareHelper() {
        super("com.instagram.android");
    }
}
