// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the error of a failed load. The stand-in's loads always fail with "no fill".
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
