/*
 * Builds the emoji picker's data from bundled assets. For each of eight fixed category folders
 * under Stickers/Emoji, it emits one name entry followed by one image entry per file. getAllEmojis
 * joins the categories in a fixed order. The type numbers set here, 1 for names and 2 for images,
 * are the ones EmojiListAdapter switches on.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.model;

import android.content.res.AssetManager;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;

import utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 模块名称: Emoji扫描类
 * <p>
 * 功能说明: 定义表情的分类，扫描Assets下的Emoji目录，获取分类下的所有表情。
 **/
public class EmojiLoader {

    /**
     * 根据表情分类获取所有表情
     */
    private List<Emoji> loadEmojis(String category) {
        List<Emoji> emojis = new ArrayList<>();
        try {
            //获取内置Assets内的目录文件
            AssetManager assetManager = MusicVideoMakerApplication.getInstance().getAssets();
            String folder = "Stickers/Emoji/" + category;
            //获取表情列表
            String[] files = assetManager.list(folder);
            // An empty or missing folder adds nothing, not even its name row. Example: a People
            // folder holding icon.png, a.png and b.png yields three entries: the name People, then
            // a and b.
            if (files != null && files.length > 0) {
                // 类型1为分类名称条目
                Emoji nameEmoji = new Emoji();
                nameEmoji.setName(category);
                nameEmoji.setType(1);
                emojis.add(nameEmoji);
                for (String file : files) {
                    // icon.png is skipped in any letter case, so it never appears as an emoji.
                    if ("icon.png".equalsIgnoreCase(file)) {
                        continue;
                    }
                    // The path stays relative to the assets root; EmojiListAdapter adds the asset
                    // URI prefix when loading.
                    String path = new StringBuffer()
                            .append("Stickers/Emoji/")
                            .append(category)
                            .append(File.separator)
                            .append(file)
                            .toString();

                    // 类型2为表情图片条目
                    Emoji imageEmoji = new Emoji();
                    imageEmoji.setPath(path);
                    imageEmoji.setType(2);
                    emojis.add(imageEmoji);
                }
            }
        } catch (Throwable th) {
            // Any error is only logged, and the entries gathered before it are still returned.
            LogUtils.logException(th);
        }
        return emojis;
    }

    /**
     * 获取表情列表
     *
     * @return List<Emoji>
     */
    public List<Emoji> getAllEmojis() {
        List<Emoji> emojis = new ArrayList<>();
        emojis.addAll(loadEmojis("People"));
        emojis.addAll(loadEmojis("Emotion"));
        emojis.addAll(loadEmojis("Celebrate"));
        emojis.addAll(loadEmojis("Nature"));
        emojis.addAll(loadEmojis("Sport"));
        emojis.addAll(loadEmojis("Food"));
        emojis.addAll(loadEmojis("Animal"));
        emojis.addAll(loadEmojis("Heart"));
        return emojis;
    }
}
