package studiopresenter;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.mystudio.MusicVideoResultFragment;
import com.valrerex.musicvideomaker.mystudio.PhotoCollageResultFragment;
import com.valrerex.musicvideomaker.mystudio.PhotoFreestyleResultFragment;
import com.valrerex.musicvideomaker.mystudio.PhotoTemplateResultFragment;
import com.valrerex.musicvideomaker.mystudio.ResultFragment;

import java.util.ArrayList;
import java.util.List;

import ads.AdConfig;
import studioview.MyStudioView;

/**
 * Sets up My Studio: the four tabs (music videos, collages, freestyle photos, template photos),
 * built at once so the tab strip sees them, and the banner unless ads are off.
 */
public class MyStudioPresenter {

    private MyStudioView view;

    public MyStudioPresenter(MyStudioView view) {
        this.view = view;
    }

    public void load() {
        List<ResultFragment> fragments = new ArrayList<>();
        fragments.add(MusicVideoResultFragment.newInstance());
        fragments.add(PhotoCollageResultFragment.newInstance());
        fragments.add(PhotoFreestyleResultFragment.newInstance());
        fragments.add(PhotoTemplateResultFragment.newInstance());
        view.showFragments(fragments);
        if (AdConfig.canShowAd()) {
            view.loadAd();
        }
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        }
    }
}
