// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// events of a full-screen ad on screen. The stand-in never loads one, so none is called.
package com.google.android.gms.ads;

/**
 * Events of a shown full-screen ad; override the ones you need.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
