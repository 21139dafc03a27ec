/*
 * Lists a built-in sticker category's images from the app's assets, turning each file in the
 * category's asset folder into a Sticker whose path Glide can load directly.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.model;

import android.content.res.AssetManager;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerAssetLoader {


    public List<Sticker> listAssetStickers(StickerCategory category) {
        List<Sticker> stickers = new ArrayList<>();
        try {
            AssetManager assetManager = MusicVideoMakerApplication.getInstance().getAssets();

            // category.getPath() must be relative to the assets root, as the Stickers/<name> path
            // set for the bundled categories is.
            String[] files = assetManager.list(category.getPath());
            if (files != null && files.length > 0) {
                for (String file : files) {
                    // icon.png is skipped in any letter case, so it never shows as a sticker.
                    if ("icon.png".equalsIgnoreCase(file)) {
                        continue;
                    }
                    String path = new StringBuffer()
                            .append("file:///android_asset/")
                            .append(category.getPath())
                            .append("/")
                            .append(file)
                            .toString();

                    Sticker sticker = new Sticker();
                    sticker.setPath(path);

                    stickers.add(sticker);
                }
            }

        } catch (Throwable th) {
            // Failures are logged and yield an empty or partial list instead of an exception.
            LogUtils.logException(th);
        }
        return stickers;
    }
}
