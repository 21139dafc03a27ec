package R7;

import android.graphics.BitmapFactory;

/**
 * Reads an image file's pixel size from its header, without decoding the pixels. An unreadable
 * file gives 0.
 */
public class ImageSize {

    public static int getWidth(String path) {
        return readBounds(path).outWidth;
    }

    public static int getHeight(String path) {
        return readBounds(path).outHeight;
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.outWidth = Math.max(options.outWidth, 0);
        options.outHeight = Math.max(options.outHeight, 0);
        return options;
    }
}
