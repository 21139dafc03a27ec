package share;

/**
 * Shares a saved photo or video with WhatsApp.
 */
public class WhatsAppShareHelper extends ShareHelper {

    public WhatsAppShareHelper() {
        super("com.whatsapp");
    }
}
