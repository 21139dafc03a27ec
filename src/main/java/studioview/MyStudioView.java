package studioview;

import android.app.Activity;

import com.valrerex.musicvideomaker.mystudio.ResultFragment;

import java.util.List;

/**
 * The My Studio screen: one tab per kind of saved work, and a banner.
 */
public interface MyStudioView {

    void showFragments(List<ResultFragment> fragments);

    Activity getActivity();

    void loadAd();
}
