package files;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import utils.LogUtils;

/**
 * Writes an editor's finished canvas as a PNG into the saved-works folder of its kind and adds it
 * to MediaStore with DATA = its path, the row My Studio's delete looks up.
 */
public final class WorkSaver {

    private WorkSaver() {
    }

    /**
     * Writes the bitmap as prefix + time + ".png" into the saved-works folder of the mode
     * (FileUtils.getSavedWorksDir); blocking, so call it off the main thread. Returns the path.
     */
    public static String savePng(Context context, Bitmap bitmap, int mode, String prefix) {
        String path = new File(FileUtils.getSavedWorksDir(mode), prefix + System.currentTimeMillis() + ".png").getAbsolutePath();
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        Log.i("myc", "work saved to " + path);
        return path;
    }
}
