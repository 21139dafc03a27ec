package membership;

import com.android.billingclient.api.PurchaseCheck;

/**
 * Whether the user is a Pro member; members use every store item without ads.
 */
public class MembershipUtils {

    public static boolean isPro() {
        return PurchaseCheck.isProPurchased();
    }
}
