/*
 * Reaches the ConnectivityManager through the application instance, so callers need no Context,
 * and reports whether the active network is connected.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

/**
 * Asks the ConnectivityManager whether a network connection is up.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MusicVideoMakerApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that case returns false.
        return info != null && info.isConnected();
    }
}
