// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here
// serves: not the library's API, only the one question the app asks of it. There is no Play
// store to buy from, so it answers unpaid; only tests set it to paid.
package com.android.billingclient.api;

/**
 * Answers whether the Pro membership has been bought.
 */
public final class PurchaseCheck {

    private static boolean proPurchased;

    private PurchaseCheck() {
    }

    public static boolean isProPurchased() {
        return proPurchased;
    }

    /** For tests only: makes the Pro membership count as bought (or not). */
    public static void setProPurchased(boolean purchased) {
        proPurchased = purchased;
    }
}
