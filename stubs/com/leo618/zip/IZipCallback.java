// Stand-in for the zip library com.leo618.zip (com.leo618:zip), not served by any registry:
// the callback of ZipManager.unzip, called on the main thread.
package com.leo618.zip;

/**
 * Told on the main thread how an unzip goes.
 */
public interface IZipCallback {

    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}
