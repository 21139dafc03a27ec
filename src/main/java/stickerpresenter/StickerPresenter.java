package stickerpresenter;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.sticker.AStickerListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.EmojiListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerTimeListFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;
import com.valrerex.musicvideomaker.photomodule.sticker.model.StickerCategoryProvider;

import java.util.ArrayList;
import java.util.List;

import effectdetails.HideEffectDetailsEvent;
import picker.PickerSettings;
import stickercontract.StickerView;

/**
 * The sticker panel's pages: in music-video mode the sticker time page first, then the emoji page,
 * then one page per sticker category (bundled, free, store packs in force). This order is the one
 * StickerCategoryProvider counts the selected page index in. A store download or use rebuilds the
 * pages, so a new pack appears and the used one is selected.
 */
public class StickerPresenter {

    private final StickerView view;

    public StickerPresenter(StickerView view) {
        this.view = view;
    }

    public void start() {
        List<AStickerListFragment> fragments = new ArrayList<>();
        if (PickerSettings.getInstance().getMode() == 4) {
            fragments.add(StickerTimeListFragment.newInstance());
        }
        fragments.add(EmojiListFragment.newInstance());
        for (StickerCategory category : new StickerCategoryProvider().getStickerCategories()) {
            fragments.add(StickerListFragment.newInstance(category));
        }
        view.showFragments(fragments);
    }

    /**
     * Receives the id of the clicked view: the confirm button closes the panel.
     */
    public void onViewClick(int viewId) {
        if (viewId == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    public void onDownloadSuccess() {
        start();
    }

    public void onStartUse() {
        start();
    }
}
