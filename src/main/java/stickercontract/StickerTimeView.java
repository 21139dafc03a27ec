package stickercontract;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;

import java.util.List;

/**
 * The sticker time page of the music video: one row per sticker with its range, or an empty
 * notice.
 */
public interface StickerTimeView {

    void showTimes(List<StickerTime> times);

    void showList();

    void showEmpty();

    void scrollTo(int position);
}
