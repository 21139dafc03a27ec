package ads;

import membership.MembershipUtils;

/**
 * The app's ad switches: ads as a whole (the editors' banner reads it), ads on the home screen,
 * and the app-open ad. Pro members see no ads.
 */
public class AdConfig {

    private static final boolean ADS_ENABLED = true;
    private static final boolean APP_OPEN_AD_ENABLED = true;

    public static boolean isEnabled() {
        return ADS_ENABLED;
    }

    /**
     * Whether ads may be requested now. There is no consent form to wait for, so only the switch
     * and the membership decide.
     */
    public static boolean canShowAd() {
        return ADS_ENABLED && !MembershipUtils.isPro();
    }

    public static boolean isAppOpenAdEnabled() {
        return APP_OPEN_AD_ENABLED && canShowAd();
    }
}
