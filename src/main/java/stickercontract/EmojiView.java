package stickercontract;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;

import java.util.List;

/**
 * The emoji page: category name rows followed by their emojis.
 */
public interface EmojiView {

    void showEmojis(List<Emoji> items);
}
