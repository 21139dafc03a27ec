package contract;

import android.app.Activity;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;

import java.util.List;

/**
 * The details screen of one sticker pack: the grid of its stickers, its loading and empty states,
 * and the free/use button.
 */
public interface StoreStickerDetailsView {

    void initGrid(StoreSticker sticker);

    void showLoading();

    void showDetails(List<StoreStickerDetails> details);

    void showEmptyState();

    void showFreeState();

    void showUseState();

    Activity getActivity();

    boolean isActive();
}
