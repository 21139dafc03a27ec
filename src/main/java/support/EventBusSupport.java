package support;

/**
 * Whether the single-kind store screens also go through EventBusProvider when they subscribe.
 */
public class EventBusSupport {

    public static boolean isEnabled() {
        return true;
    }
}
