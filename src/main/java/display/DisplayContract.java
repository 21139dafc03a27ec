package display;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.musicvideomaker.photofreestyle.view.FreestyleView;
import com.xiaopo.flying.sticker.StickerView;

import app.editor.EditorHelper;
import sticker.DrawableSticker;
import sticker.TextSticker;

/**
 * The freestyle canvas as DisplayPresenter sees it: its size, the background layer (colour,
 * drawable, bitmap or blurred photo), the photo items, the frame, the stickers and texts, the
 * doodle layer and the loading indicator.
 */
public interface DisplayContract extends EditorHelper.Background {

    ImageView getFrameView();

    void addFreestyleView(FreestyleView freestyleView);

    void removeFreestyleViews();

    void setTouchEnabled(boolean enabled);

    boolean isEditing();

    void addSticker(DrawableSticker stickerDrawable);

    StickerView getStickerView();

    void addTextSticker(TextSticker stickerText);

    void setDoodlePosition(int x, int y);

    FrameLayout getDisplayLayout();

    void showLoading();

    void loadFrame(String url);

    void hideLoading();

    void setDoodleLayoutSize(int width, int height);

    void setDoodleSize(int size);

    void setDoodleStrokeType(int type);

    void setDoodleStrokeColor(int color);

    void setDisplaySize(int width, int height);
}
