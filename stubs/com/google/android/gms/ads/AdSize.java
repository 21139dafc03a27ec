// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the size of a banner, in dp.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Width and height of a banner in dp.
 */
public class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An adaptive banner as wide as the given width in dp, for the current orientation; the
     * stand-in gives it the standard banner height.
     */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER.height);
    }

    public int getHeight() {
        return height;
    }
}
