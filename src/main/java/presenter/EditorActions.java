package presenter;

import android.app.Activity;

import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;

import ads.AdConfig;
import ads.AdManager;
import editor.EditorState;
import save.SaveEvent;
import textedit.EditTextEvent;
import util.ScreenUtils;

/**
 * What the collage, freestyle and template editors do alike: the banner's height, the Save button
 * (at most once a second) and the text dialog for a new or a tapped text.
 */
public class EditorActions {

    private long lastSaveTime;

    /**
     * The banner's height in px, 0 without a banner.
     */
    public static int bannerHeight() {
        if (AdConfig.isEnabled() && AdManager.getInstance().isBannerEnabled()) {
            return ScreenUtils.dpToPx(AdManager.getInstance().getBannerHeight());
        }
        return 0;
    }

    /**
     * Posts SaveEvent; a second tap within a second is ignored.
     */
    public void save() {
        if (System.currentTimeMillis() - lastSaveTime < 1000) {
            return;
        }
        lastSaveTime = System.currentTimeMillis();
        new SaveEvent().post();
    }

    /**
     * A new text: the dialog opens empty and nothing is selected for it to replace.
     */
    public static void newText(Activity activity) {
        EditorState.getInstance().setSelectedText(null);
        new TextInputDialog(activity, "").show();
    }

    public static void editText(Activity activity, EditTextEvent event) {
        new TextInputDialog(activity, event.getText()).show();
    }
}
