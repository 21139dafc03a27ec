package utils;

import android.app.Activity;

import M7.StoreLauncher;

/**
 * Opens the store page of an app that is missing, so the user can install it.
 */
public class StoreUtils {

    public static void openInStore(Activity activity, String packageName) {
        StoreLauncher.openStore(activity, packageName);
    }
}
