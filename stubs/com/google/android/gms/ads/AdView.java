// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the banner view the app creates; see BaseAdView for what the stand-in does.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner ad view.
 */
public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
