package download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.LogUtils;

/**
 * Downloads one file over HTTP on a background thread. The body goes to a temporary file next to
 * the destination, which is renamed into place once complete, so a half-written file never sits
 * at the destination. The listener hears onSuccess(path) or onFailure() on the main thread, and
 * nothing after cancel().
 */
public class FileDownloader {

    private final String url;
    private final String destPath;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public FileDownloader(String url, String destPath, DownloadListener listener) {
        this.url = url;
        this.destPath = destPath;
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(download());
            }
        }, "FileDownloader").start();
    }

    /** Stops the download; the listener hears nothing more. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private boolean download() {
        File dest = new File(destPath);
        File temp = new File(destPath + ".tmp");
        try {
            dest.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i("myc", "FileDownloader, HTTP " + connection.getResponseCode() + " for " + url);
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (cancelled) {
                return false;
            }
            dest.delete();
            if (!temp.renameTo(dest)) {
                throw new IOException("Cannot rename " + temp + " to " + dest);
            }
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        } finally {
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (success) {
                    listener.onSuccess(destPath);
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Told on the main thread how the download ended.
     */
    public interface DownloadListener {

        void onSuccess(String path);

        void onFailure();
    }
}
