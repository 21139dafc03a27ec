// Stand-in for the zip library com.leo618.zip (com.leo618:zip), not served by any registry:
// unzip really extracts the archive, with java.util.zip, on a background thread, and reports
// onStart, onProgress and onFinish on the main thread as the library does.
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts zip archives.
 */
public final class ZipManager {

    private ZipManager() {
    }

    /**
     * Extracts every entry of the archive into destDir (created if missing), keeping the folders
     * inside the archive. onProgress gives the share of entries done, in percent.
     */
    public static void unzip(final String zipPath, final String destDir, final IZipCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try (ZipFile zip = new ZipFile(zipPath)) {
                    File root = new File(destDir).getCanonicalFile();
                    int total = zip.size();
                    int done = 0;
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        extract(zip, entries.nextElement(), root);
                        final int percent = ++done * 100 / total;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(percent);
                            }
                        });
                    }
                } catch (IOException e) {
                    Log.e("ZipManager", "unzip " + zipPath, e);
                    success = false;
                }
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(result);
                    }
                });
            }
        }, "ZipManager").start();
    }

    private static void extract(ZipFile zip, ZipEntry entry, File root) throws IOException {
        File target = new File(root, entry.getName()).getCanonicalFile();
        if (!target.getPath().startsWith(root.getPath() + File.separator)) {
            throw new IOException("Entry outside the folder: " + entry.getName());
        }
        if (entry.isDirectory()) {
            target.mkdirs();
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
