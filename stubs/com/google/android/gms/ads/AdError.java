// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the error handed to failure callbacks.
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded or shown.
 */
public class AdError {

    private final String message;

    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
