package files;

import android.os.Environment;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.io.File;

/**
 * Where downloaded store material lives: one folder per item under the app's files dir, in
 * stickers/, backgrounds/, frames/ and templates/. An item's folder is named after its id (a
 * number or a text key; both give the same name). The helpers that return a file path create the
 * item's folder, so a download can write there at once.
 */
public class FileUtils {

    private static final String STICKERS = "stickers";
    private static final String BACKGROUNDS = "backgrounds";
    private static final String FRAMES = "frames";
    private static final String TEMPLATES = "templates";
    private static final String SAVED_WORKS = "CollageMaker";
    private static final String[] SAVED_KINDS = {"Collage", "Freestyle", "Template", "MusicVideo"};

    private static String getFolder(String type, Object id) {
        File root = MusicVideoMakerApplication.getInstance().getFilesDir();
        return new File(new File(root, type), String.valueOf(id)).getAbsolutePath();
    }

    private static String getFileIn(String folder, String fileName) {
        File dir = new File(folder);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * The folder a store sticker pack is unzipped into.
     */
    public static String getStickerDirectory(Object id) {
        return getFolder(STICKERS, id);
    }

    /**
     * A file in the sticker pack's folder, e.g. the downloaded sticker.zip.
     */
    public static String getStickerFilePath(Object id, String fileName) {
        return getFileIn(getStickerDirectory(id), fileName);
    }

    /**
     * The folder a store background pack is unzipped into.
     */
    public static String getBackgroundDir(Object id) {
        return getFolder(BACKGROUNDS, id);
    }

    /**
     * A file in the background's folder, e.g. the downloaded background.zip.
     */
    public static String getBackgroundFile(Object id, String fileName) {
        return getFileIn(getBackgroundDir(id), fileName);
    }

    /**
     * A store frame's file, e.g. frame.png, in the frame's own folder.
     */
    public static String getFrameFilePath(Object id, String fileName) {
        return getFileIn(getFolder(FRAMES, id), fileName);
    }

    /**
     * A store template's file, e.g. template.png, in the template's own folder.
     */
    public static String getTemplateFilePath(Object id, String fileName) {
        return getFileIn(getFolder(TEMPLATES, id), fileName);
    }

    /**
     * The folder of the saved works of one kind, by the picker's mode (1 collage, 2 freestyle,
     * 3 template, 4 music video): Pictures/CollageMaker/<kind> on shared storage for photos,
     * Movies/CollageMaker/MusicVideo for videos, so the works also show in the gallery. The
     * folder is created. My Studio lists these folders.
     */
    public static String getSavedWorksDir(int mode) {
        String type = mode == 4 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        File dir = new File(new File(new File(Environment.getExternalStorageDirectory(), type), SAVED_WORKS),
                SAVED_KINDS[mode - 1]);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
