package contract;

import android.view.View;

import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;

import java.util.List;

/**
 * The layout panel as LayoutPresenter drives it: the layout list, the ratio entrance (icon, name,
 * their sizes) and the ratio bar that slides over the list.
 */
public interface LayoutView {

    void showLayouts(List<Layout> layouts);

    void setRatioIcon(int resId);

    void setRatioName(int resId);

    View getRatioLayout();

    boolean isReady();

    void setRatioTextSize(float size);

    void setRatioIconSize(int width, int height);

    void setRatioIconVisibility(int visibility);
}
