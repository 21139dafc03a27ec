package fileutils;

import android.text.format.DateUtils;
import android.text.format.Formatter;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.text.DateFormat;
import java.util.Date;

/**
 * Texts for a file's details: its size, its last change and a media duration.
 */
public class FileFormatUtils {

    /**
     * A size such as "1.5 MB".
     */
    public static String formatSize(long bytes) {
        return Formatter.formatFileSize(MusicVideoMakerApplication.getInstance(), bytes);
    }

    public static String formatDateTime(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }

    /**
     * A duration in ms as "MM:SS", or "H:MM:SS" from one hour on.
     */
    public static String formatDuration(long millis) {
        return DateUtils.formatElapsedTime(millis / 1000);
    }
}
