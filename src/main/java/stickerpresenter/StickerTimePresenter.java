package stickerpresenter;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.xiaopo.flying.sticker.Sticker;

import java.util.List;

import editor.EditorState;
import stickercontract.StickerTimeView;

/**
 * The sticker time page: shows the editor's time ranges (or the empty notice) and scrolls to the
 * row of the selected sticker.
 */
public class StickerTimePresenter {

    private final StickerTimeView view;

    public StickerTimePresenter(StickerTimeView view) {
        this.view = view;
    }

    public void refresh() {
        List<StickerTime> times = EditorState.getInstance().getStickerTimes();
        view.showTimes(times);
        if (times.isEmpty()) {
            view.showEmpty();
            return;
        }
        view.showList();
        Sticker selected = EditorState.getInstance().getSelectedSticker();
        for (int i = 0; selected != null && i < times.size(); i++) {
            if (selected.getId().equals(times.get(i).getId())) {
                view.scrollTo(i);
            }
        }
    }
}
