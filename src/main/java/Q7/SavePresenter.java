package Q7;

import android.util.Log;
import android.view.View;

import com.sunfire.collagemaker.R;

import O7.SaveView;
import P7.SaveFinishEvent;
import home.HomeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Decides the photo save screen. The saved photo is shown once both the progress animation has
 * ended and the save has finished, whichever comes last. Back hides the full-size photo first,
 * then returns to the editor; home closes the editors and the screens above home.
 */
public class SavePresenter {

    private SaveView view;
    private String path;
    private boolean animationEnded;

    public SavePresenter(SaveView view) {
        this.view = view;
    }

    public void start() {
        Log.i("myc", "save screen waits for the saved photo");
        SaveFinishEvent saved = EventBus.getDefault().getStickyEvent(SaveFinishEvent.class);
        if (saved != null) {
            onSaveFinished(saved.getPath());
        }
    }

    public void onAnimationEnd() {
        animationEnded = true;
        showPhotoIfReady();
    }

    public void onSaveFinished(String path) {
        this.path = path;
        showPhotoIfReady();
    }

    private void showPhotoIfReady() {
        if (animationEnded && path != null) {
            view.loadPhoto(path);
            view.showSaveSuccess(path);
        }
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            onBackPressed();
        } else if (viewId == R.id.home_view) {
            new HomeEvent().post();
            view.getActivity().finish();
        } else if (viewId == R.id.small_photo_layout) {
            view.showBigPhoto();
        } else if (viewId == R.id.big_photo_layout) {
            view.hideBigPhoto();
        }
    }

    public void onBackPressed() {
        if (view.getBigPhotoVisibility() == View.VISIBLE) {
            view.hideBigPhoto();
        } else {
            view.getActivity().finish();
        }
    }
}
