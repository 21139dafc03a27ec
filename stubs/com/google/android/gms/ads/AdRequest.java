// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// an ad request. It carries nothing; every load made with it reports that no ad is available.
package com.google.android.gms.ads;

/**
 * A request for one ad, built with {@link Builder}.
 */
public class AdRequest {

    /** The error code AdMob reports when it has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
