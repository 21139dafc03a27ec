package com.valrerex.musicvideomaker.photomodule.adjust;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import editor.EditorState;
import runner.TaskRunner;

/**
 * Edits the editor's selected photo off the main thread, always starting from the photo as it was
 * when this editor was made (so a panel's later choices replace its earlier ones): it decodes the
 * photo (at most 2048 px a side), hands the bitmap to an Edit, writes the result to a new JPEG in
 * the cache and, back on the main thread, puts it in the photo's place in the editor's list and
 * runs the given callback. Edits run one after another in the order asked.
 */
public class SelectedPhotoEditor {

    private static final int MAX_SIDE = 2048;

    private final TaskRunner runner = new TaskRunner();
    private final int index;
    private final String path;

    /**
     * What is done to the photo's bitmap.
     */
    public interface Edit {
        Bitmap apply(Bitmap source);
    }

    public SelectedPhotoEditor() {
        index = EditorState.getInstance().getSelectedIndex();
        path = EditorState.getInstance().getPhotos().get(index).getPath();
    }

    public void edit(final Edit edit, final Runnable onFinished) {
        runner.execute(new Callable<File>() {
            @Override
            public File call() throws IOException {
                File file = new File(MusicVideoMakerApplication.getInstance().getCacheDir(), "edit_" + System.nanoTime() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    edit.apply(decode()).compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                return file;
            }
        }, new TaskRunner.Callback<File>() {
            @Override
            public void onSuccess(File file) {
                if (file.length() > 0) {
                    EditorState.getInstance().getPhotos().set(index, new Photo(file.getPath()));
                }
                onFinished.run();
            }

            @Override
            public void onError() {
                onFinished.run();
            }
        });
    }

    private Bitmap decode() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(options);
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Buffered, so the decoder reads the stream's bytes rather than the file descriptor.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
