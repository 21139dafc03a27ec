// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the banner view. No ad service is rebuilt: every loadAd reports, on the main thread, that no
// ad is available, so the app's failure paths run; the view itself stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * A banner view: set its size, unit and listener, then load an ad into it.
 */
public abstract class BaseAdView extends ViewGroup {

    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    /** The stand-in never shows an ad, so the size is not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports "no fill" to the listener a moment later on the main thread, as AdMob answers a
     * request it has no ad for. A destroyed view reports nothing.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                            "No ad for " + adUnitId, "com.google.android.gms.ads"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
