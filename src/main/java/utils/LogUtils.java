package utils;

import android.util.Log;

/**
 * Logs caught exceptions with their stack trace under the app's log tag.
 */
public class LogUtils {

    private static final String TAG = "myc";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception: " + throwable, throwable);
    }
}
