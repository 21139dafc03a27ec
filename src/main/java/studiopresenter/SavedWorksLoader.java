/*
 * Reads the plain files in the folder FileUtils gives for the mode and sorts them by last-modified
 * time. It then walks them once, starting a new Date header whenever the locale-formatted day
 * string changes. The list it returns mixes headers and work items in display order.
 */
package studiopresenter;

import com.valrerex.musicvideomaker.mystudio.bean.Date;
import com.valrerex.musicvideomaker.mystudio.bean.Photo;
import com.valrerex.musicvideomaker.mystudio.bean.Video;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import files.FileUtils;
import timeutils.TimeFormatUtils;

/**
 * Lists the saved works of one kind (the picker's mode: 1 collage, 2 freestyle, 3 template,
 * 4 music video) from their folder, newest first, with a Date header before each day's works.
 * Music videos become Video items, the others Photo items.
 */
public class SavedWorksLoader {

    public static List<Serializable> load(int mode) {
        File[] files = new File(FileUtils.getSavedWorksDir(mode)).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        // listFiles gives null when the folder is missing or unreadable; that becomes an empty
        // list, so there are no headers and no items.
        List<File> works = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        Collections.sort(works, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a sorts newest first: a file saved at 12:00 comes before one
                // saved at 09:00.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        List<Serializable> items = new ArrayList<>();
        // Null matches no formatted day, so the first file always opens a header; later files add
        // one only when the day changes.
        String day = null;
        for (File file : works) {
            long lastModified = file.lastModified();
            String fileDay = TimeFormatUtils.formatDate(lastModified);
            if (!fileDay.equals(day)) {
                day = fileDay;
                Date date = new Date();
                date.setLastModified(lastModified);
                items.add(date);
            }
            // Mode 4 gives Video items; every other mode, unknown ones included, gives Photo
            // items.
            if (mode == 4) {
                Video video = new Video();
                video.setPath(file.getAbsolutePath());
                video.setLastModified(lastModified);
                items.add(video);
            } else {
                Photo photo = new Photo();
                photo.setPath(file.getAbsolutePath());
                photo.setLastModified(lastModified);
                items.add(photo);
            }
        }
        return items;
    }
}
