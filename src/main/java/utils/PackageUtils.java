/*
 * Asks the application's package manager for the named package's info; an answer means installed,
 * while NameNotFoundException is logged and reported as not installed.
 */
package utils;

import android.content.pm.PackageManager;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

/**
 * Tells whether another app is installed on the device.
 */
public class PackageUtils {

    public static boolean isInstalled(String packageName) {
        try {
            MusicVideoMakerApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
            return false;
        }
    }
}
