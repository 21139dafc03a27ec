package resource;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.io.File;

/**
 * Where the free sticker categories (downloaded from the material server on first use) are
 * unzipped: one folder per category name under the app's files dir.
 */
public class StickerDirResolver {

    public static String resolve(String categoryName) {
        File root = new File(MusicVideoMakerApplication.getInstance().getFilesDir(), "Stickers");
        return new File(root, categoryName).getAbsolutePath();
    }
}
