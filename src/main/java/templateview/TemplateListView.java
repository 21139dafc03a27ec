package templateview;

import android.app.Activity;

import com.valrerex.musicvideomaker.phototemplate.bean.TemplateAll;

import java.util.List;

/**
 * The template list screen as TemplateListPresenter sees it: the grid of templates, the error
 * entry and the banner.
 */
public interface TemplateListView {

    Activity getActivity();

    void showTemplates(List<TemplateAll> list);

    void loadAd();

    void showError();
}
