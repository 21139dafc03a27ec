package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import utils.LogUtils;

/**
 * Hands a saved photo or video to another app with ACTION_SEND, as a content uri of the app's
 * FileProvider that the receiver may read. With a package the app is asked directly; without one
 * the system chooser lets the user pick.
 */
public abstract class ShareHelper {

    private static final String AUTHORITY = "com.sunfire.collagemaker.fileprovider";

    private final String packageName;

    protected ShareHelper(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void shareImage(Activity activity, File file) {
        share(activity, file, "image/*");
    }

    public void shareVideo(Activity activity, File file) {
        share(activity, file, "video/*");
    }

    private void share(Activity activity, File file, String type) {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (packageName == null) {
                activity.startActivity(Intent.createChooser(intent, null));
            } else {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
        }
    }
}
