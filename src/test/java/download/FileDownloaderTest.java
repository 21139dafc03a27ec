/*
 * Checks that FileDownloader, given a path the local HTTP server of MaterialServerRule does not
 * serve, calls onFailure and leaves no file at the destination.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule public MaterialServerRule server = new MaterialServerRule();
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A one-slot array lets the anonymous listener record its outcome; null means no callback has
     * come yet.
     */
    private final String[] result = new String[1];

    @Test
    public void reportsFailureForAMissingFile() throws Exception {
        File dest = new File(folder.getRoot(), "missing.txt");
        new FileDownloader(server.url("test/missing.txt"), dest.getPath(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                result[0] = "ok:" + path;
            }

            @Override
            public void onFailure() {
                result[0] = "failed";
            }
        }).start();
        // Polls up to 100 times at 50 ms each, about five seconds, and idles the Robolectric main
        // looper every round so any callback posted there runs.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("failed", result[0]);
        assertFalse(dest.exists());
    }
}
