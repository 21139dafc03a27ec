package stickercontract;

import com.valrerex.musicvideomaker.photomodule.sticker.AStickerListFragment;

import java.util.List;

/**
 * The sticker panel: shows one pager page (with its tab) per fragment.
 */
public interface StickerView {

    void showFragments(List<AStickerListFragment> fragments);
}
