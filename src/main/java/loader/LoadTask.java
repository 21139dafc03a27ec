/*
 * One TaskRunner runs a MediaStore image query sorted by date added, newest first, and the running
 * flag marks a load in progress. Results pass through an inner callback that clears the flag
 * before handing on to the one set by setCallback.
 */
package loader;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.util.concurrent.Callable;

import runner.TaskRunner;

/**
 * Reads the device photo list from MediaStore again off the main thread, giving the path of the
 * newest photo (null when there is none) to its callback. One load runs at a time.
 */
public class LoadTask {

    private final TaskRunner runner = new TaskRunner();
    private TaskRunner.Callback<String> callback;
    private boolean running;

    /**
     * Must be set before execute, as both result paths call it.
     */
    public void setCallback(TaskRunner.Callback<String> callback) {
        this.callback = callback;
    }

    /**
     * execute does not check the flag itself, so callers ask here first.
     */
    public boolean canExecute() {
        return !running;
    }

    public void execute() {
        running = true;
        runner.execute(new Callable<String>() {
            @Override
            public String call() {
                try (Cursor cursor = MusicVideoMakerApplication.getInstance().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    // Only the first row is read; with DATE_ADDED descending it is the newest
                    // photo. An empty result or a null cursor gives null.
                    String newest = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
                    Log.i("myc", "LoadTask, newest photo " + newest);
                    return newest;
                }
            }
        }, new TaskRunner.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before handing on, so the callback may start another load at once.
                running = false;
                callback.onSuccess(result);
            }

            @Override
            public void onError() {
                running = false;
                callback.onError();
            }
        });
    }
}
