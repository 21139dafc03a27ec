package utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.sunfire.collagemaker.R;

/**
 * Handles the answer to the storage permission request (StoragePermissionUtils.REQUEST_CODE).
 * A refusal is explained in a toast; when the user also chose not to be asked again, the app's
 * settings page opens so the permission can be granted there.
 */
public class PermissionHelper {

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == StoragePermissionUtils.REQUEST_CODE) {
            handleDenial(activity, permissions, grantResults, R.string.permission_storage_denied);
        }
    }

    /**
     * Shared by both permission helpers: does nothing when every permission was granted.
     */
    static void handleDenial(Activity activity, String[] permissions, int[] grantResults, int messageId) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
                return;
            }
        }
    }
}
