package stickercontract;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;

import java.util.List;

/**
 * One sticker category page: its grid, the download spinner and the lock of a category not yet
 * downloaded.
 */
public interface StickerListView {

    void showStickers(List<Sticker> stickers);

    void showLoading();

    void setLockVisibility(int visibility);

    void hideContent();
}
