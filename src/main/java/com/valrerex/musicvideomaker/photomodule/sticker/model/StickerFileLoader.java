/*
 * Lists the stickers of a downloaded category from its folder on disk, giving one Sticker per
 * regular file, in name order, with an absolute path.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.model;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerFileLoader {


    public List<Sticker> listFileStickers(StickerCategory category) {
        List<Sticker> stickers = new ArrayList<>();
        try {
            // The folder is the on-disk path StickerCategoryProvider sets for state-2 packs; a
            // missing folder gives an empty list.
            File dir = new File(category.getPath());
            if (dir.exists()) {
                String[] files = dir.list();
                if (files != null && files.length > 0) {
                    // Sorting uses plain string order, so 10.png comes before 2.png.
                    Arrays.sort(files);
                    for (String file : files) {
                        String filePath = new File(dir, file).getAbsolutePath();
                        // Subfolders are skipped, and their contents are not searched.
                        if (new File(filePath).isDirectory()) {
                            continue;
                        }
                        Sticker sticker = new Sticker();
                        sticker.setPath(filePath);
                        stickers.add(sticker);
                    }
                }

            }

        } catch (Throwable th) {
            // Errors are logged, and the method then returns whatever it gathered, possibly an
            // empty list.
            LogUtils.logException(th);
        }
        return stickers;
    }
}
