package stickerpresenter;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;
import com.valrerex.musicvideomaker.photomodule.sticker.model.EmojiLoader;

import stickercontract.EmojiView;
import stickerevent.SelectStickerEvent;

/**
 * The emoji page: lists the bundled emojis under their category names once, when created; a
 * tapped emoji (not a name row) is posted for the canvas like a sticker.
 */
public class EmojiPresenter {

    private final EmojiView view;

    public EmojiPresenter(EmojiView view) {
        this.view = view;
        view.showEmojis(new EmojiLoader().getAllEmojis());
    }

    public void selectEmoji(Emoji emoji) {
        if (emoji.getType() == 2) {
            new SelectStickerEvent("file:///android_asset/" + emoji.getPath()).post();
        }
    }

    /**
     * Nothing runs in the background: the list was read once from the assets.
     */
    public void pause() {
    }
}
