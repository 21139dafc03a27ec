package b6;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;
import com.valrerex.musicvideomaker.photomodule.frame.model.FrameListLoader;

import java.util.List;

import Z5.FrameView;
import download.FileDownloader;
import download.MaterialServer;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import files.FileUtils;
import preferences.AppPreferences;
import selection.StoreSelectionManager;

/**
 * Frame panel logic. Loads the strip from FrameListLoader; a store frame chosen in the store
 * (StoreSelectionManager) is applied when the panel opens or the store says "use" it, once. A
 * store frame whose file is missing is downloaded to FileUtils.getFrameFilePath(id, "frame.png"), then
 * applied; a failed download clears the pending frame. Confirm closes the panel.
 */
public class FramePresenter {

    private final FrameView view;
    private List<Frame> frames;
    private FileDownloader downloader;

    public FramePresenter(FrameView view) {
        this.view = view;
    }

    public void start() {
        loadFrames();
        applyStoreFrame();
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    /**
     * The strip dropped the pending store frame for another one: its download stops.
     */
    public void onMoreClick() {
        cancelDownload();
    }

    /**
     * Downloads the pending store frame (state 3 in the strip).
     */
    public void selectFrame(final Frame frame) {
        cancelDownload();
        StoreFrame storeFrame = findStoreFrame(frame.getId());
        if (storeFrame == null) {
            onDownloadFailed(frame);
            return;
        }
        String url = MaterialServer.url(storeFrame.getDownloadUrl());
        Log.i("myc", "FramePresenter, download " + url);
        downloader = new FileDownloader(url, FileUtils.getFrameFilePath(frame.getId(), "frame.png"),
                new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        downloader = null;
                        frame.setFramePath(path);
                        frame.setState(2);
                        EditorState.getInstance().setFrameSelectedPosition(frames.indexOf(frame));
                        view.onFrameSelected(frame);
                    }

                    @Override
                    public void onFailure() {
                        downloader = null;
                        onDownloadFailed(frame);
                    }
                });
        downloader.start();
    }

    public void destroy() {
        cancelDownload();
    }

    public void onStoreFrameDownloaded() {
        loadFrames();
    }

    public void onStoreFrameUsed() {
        loadFrames();
        applyStoreFrame();
    }

    private void loadFrames() {
        frames = new FrameListLoader().getFrameList();
        view.onFramesLoaded(frames);
    }

    /**
     * The loader put the store frame's position into EditorState; 0 means it is not listed.
     */
    private void applyStoreFrame() {
        if (StoreSelectionManager.getInstance().getSelectedFrame() == null) {
            return;
        }
        StoreSelectionManager.getInstance().selectFrame(null);
        int position = EditorState.getInstance().getFrameSelectedPosition();
        if (position <= 0) {
            return;
        }
        Frame frame = frames.get(position);
        if (frame.getState() == 2) {
            view.onFrameSelected(frame);
        } else {
            frame.setState(3);
            selectFrame(frame);
        }
    }

    private void onDownloadFailed(Frame frame) {
        frame.setState(1);
        view.onFramesCleared();
    }

    private StoreFrame findStoreFrame(int id) {
        String json = AppPreferences.getInstance().getFreeStoreFrames();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<StoreFrame> storeFrames = new Gson().fromJson(json, new TypeToken<List<StoreFrame>>() {
        }.getType());
        for (StoreFrame storeFrame : storeFrames) {
            if (storeFrame.getId() == id) {
                return storeFrame;
            }
        }
        return null;
    }

    private void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }
}
