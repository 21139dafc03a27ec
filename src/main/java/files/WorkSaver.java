package files;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import com.valrerex.musicvideomaker.save.SaveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import P7.SaveFinishEvent;
import runner.TaskRunner;
import utils.LogUtils;

/**
 * Writes an editor's finished canvas as a PNG into the saved-works folder of its kind and adds it
 * to MediaStore with DATA = its path, the row My Studio's delete looks up. The save screen opens
 * at once and learns the path from SaveFinishEvent.
 */
public final class WorkSaver {

    private WorkSaver() {
    }

    /**
     * Opens the save screen and writes the bitmap off the main thread, then posts SaveFinishEvent.
     */
    public static void save(final Context context, final Bitmap bitmap, final int mode, final String prefix) {
        SaveActivity.start(context);
        new TaskRunner().execute(new Callable<String>() {
            @Override
            public String call() {
                return savePng(context, bitmap, mode, prefix);
            }
        }, new TaskRunner.Callback<String>() {
            @Override
            public void onSuccess(String path) {
                new SaveFinishEvent(path).post();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Writes the bitmap as prefix + time + ".png" into the saved-works folder of the mode
     * (FileUtils.getSavedWorksDir). Returns the path.
     */
    private static String savePng(Context context, Bitmap bitmap, int mode, String prefix) {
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
