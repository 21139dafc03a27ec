package exhibitview;

import android.widget.FrameLayout;

import com.valrerex.musicvideomaker.phototemplate.view.TemplateView;
import com.xiaopo.flying.sticker.StickerView;

import sticker.DrawableSticker;
import sticker.TextSticker;

/**
 * The template canvas as ExhibitPresenter sees it: its size, the slot views, the stickers and
 * texts, and the loading indicator.
 */
public interface ExhibitView {

    void addTemplateView(TemplateView templateView);

    void setExhibitSize(int width, int height);

    FrameLayout getExhibitLayout();

    void clearTemplateViews();

    boolean canLeave();

    void addDrawableSticker(DrawableSticker drawableSticker);

    StickerView getStickerView();

    void addTextSticker(TextSticker textSticker);

    void showLoading();

    void hideLoading();
}
