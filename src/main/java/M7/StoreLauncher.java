package M7;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import utils.LogUtils;

/**
 * Opens an app's page in the store: the market:// link, or the web page of the listing when no
 * store app takes it.
 */
public class StoreLauncher {

    public static void openStore(Context context, String packageName) {
        try {
            context.startActivity(createIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
            context.startActivity(createIntent("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private static Intent createIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
