package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;

import java.util.List;

/**
 * A store tab that lists the templates its presenter hands it.
 */
public interface StoreTemplateView {

    void showList(List<StoreTemplateAll> list);
}
