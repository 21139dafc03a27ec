package singlepresenter;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.single.bean.Single;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustEvent;
import crop.CropEvent;
import directionevents.HorizontalEvent;
import directionevents.VerticalEvent;
import eventbus.SingleEvent;
import filter.FilterEvent;
import photoedit.DeleteEvent;
import picker.PickerSettings;
import replace.ReplaceEvent;
import rotate.RotateEvent;
import singlecontract.SingleView;

/**
 * Builds the single-item bar for the editor whose photo was tapped. Every editor offers filter,
 * adjust and crop; the collage and the template also replace and rotate the photo in its cell or
 * slot; the freestyle and the template flip it; the collage deletes the photo. The collage offers
 * no swap: each of its layouts holds one photo, so there is no other cell to swap with.
 */
public class SinglePresenter {

    private static final int COLLAGE = 1;
    private static final int FREESTYLE = 2;
    private static final int TEMPLATE = 3;

    private final SingleView view;

    public SinglePresenter(SingleView view) {
        this.view = view;
    }

    public void start() {
        showItems(PickerSettings.getInstance().getMode());
    }

    public void onFreestyleItemClicked() {
        showItems(FREESTYLE);
    }

    public void onLayoutItemClicked() {
        showItems(COLLAGE);
    }

    public void onTemplateItemClicked() {
        showItems(TEMPLATE);
    }

    private void showItems(int editor) {
        List<Single> items = new ArrayList<>();
        if (editor != FREESTYLE) {
            items.add(newItem(R.string.single_replace, new ReplaceEvent()));
        }
        items.add(newItem(R.string.single_filter, new FilterEvent()));
        items.add(newItem(R.string.single_adjust, new AdjustEvent()));
        items.add(newItem(R.string.single_crop, new CropEvent()));
        if (editor != FREESTYLE) {
            items.add(newItem(R.string.single_rotate, new RotateEvent()));
        }
        if (editor != COLLAGE) {
            items.add(newItem(R.string.single_horizontal, new HorizontalEvent()));
            items.add(newItem(R.string.single_vertical, new VerticalEvent()));
        }
        if (editor == COLLAGE) {
            items.add(newItem(R.string.single_delete, new DeleteEvent()));
        }
        view.showItems(items);
    }

    private Single newItem(int name, SingleEvent event) {
        Single single = new Single();
        single.setIcon(R.drawable.effect_tool);
        single.setName(name);
        single.setEvent(event);
        return single;
    }
}
