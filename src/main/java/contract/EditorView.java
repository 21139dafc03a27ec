package contract;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.base.BaseFragment;

import java.util.List;

/**
 * The music video editor screen as EditorPresenter drives it: the preview size, the banner, the
 * panel fragment and the slides of the preview, tool strip and panel (all y values are absolute
 * positions on the screen), and the activity itself for dialogs.
 */
public interface EditorView {

    boolean isFinishing();

    void finish();

    void setPreviewSize(int width, int height);

    void showBannerAd();

    void initLayout(int previewY, int toolbarY, int panelY);

    void openPanel(int previewY, int toolbarY, int panelY);

    void closePanel(int previewY, int toolbarY, int panelY);

    void openTextPanel(int previewY, int panelY);

    void closeTextPanel(int toolbarY, int panelY);

    void switchToTextPanel(int previewY, int panelStartY, int panelY);

    void showTextPanel(int toolbarY, int panelY);

    void showFragment(BaseFragment fragment);

    List<Fragment> getFragments();

    Activity getContext();
}
