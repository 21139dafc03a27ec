package utils;

import android.app.Activity;

import com.sunfire.collagemaker.R;

/**
 * Handles the answer to the media permission request of Android 13 and later
 * (MediaPermissionUtils.REQUEST_CODE), the same way PermissionHelper handles storage.
 */
public class PermissionRequestHelper {

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MediaPermissionUtils.REQUEST_CODE) {
            PermissionHelper.handleDenial(activity, permissions, grantResults, R.string.permission_media_denied);
        }
    }
}
