package stickerpresenter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;
import com.valrerex.musicvideomaker.photomodule.sticker.model.StickerAssetLoader;
import com.valrerex.musicvideomaker.photomodule.sticker.model.StickerFileLoader;

import java.io.File;

import download.FileDownloader;
import download.MaterialServer;
import resource.StickerDirResolver;
import stickercontract.StickerListView;
import stickerevent.SelectStickerEvent;

/**
 * One sticker category page. An available category (state 2) lists its stickers from the assets
 * (bundled) or from its folder (free and store packs); a missing one (state 1) shows its lock, and
 * a tap on the lock downloads the category's zip from the material server and unzips it into the
 * category's folder. The list is read again on every resume; a download that ends while the page
 * is paused shows at the next resume. A tapped sticker is posted for the canvas.
 */
public class StickerListPresenter {

    private static final String STICKER_ZIP_URL = "https://stickers.example/images/v8/common/stickers/%1$s/sticker.zip";

    private final StickerListView view;
    private final StickerCategory category;
    private boolean downloading;
    private boolean paused;

    public StickerListPresenter(StickerListView view, StickerCategory category) {
        this.view = view;
        this.category = category;
    }

    public void selectSticker(Sticker sticker) {
        new SelectStickerEvent(sticker.getPath()).post();
    }

    public void onLockClick() {
        downloading = true;
        view.setLockVisibility(View.GONE);
        view.showLoading();
        final String folder = StickerDirResolver.resolve(category.getName());
        String url = MaterialServer.url(String.format(STICKER_ZIP_URL, category.getName()));
        Log.i("myc", "onLockClick, download " + url);
        new FileDownloader(url, folder + ".zip", new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                unzip(path, folder);
            }

            @Override
            public void onFailure() {
                finishDownload(false, folder);
            }
        }).start();
    }

    private void unzip(final String zipPath, final String folder) {
        ZipManager.unzip(zipPath, folder, new IZipCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percentDone) {
            }

            @Override
            public void onFinish(boolean success) {
                new File(zipPath).delete();
                finishDownload(success, folder);
            }
        });
    }

    private void finishDownload(boolean success, String folder) {
        downloading = false;
        if (success) {
            category.setPath(folder);
            category.setState(2);
        } else {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.sticker_download_failed, Toast.LENGTH_SHORT).show();
        }
        if (!paused) {
            load();
        }
    }

    private void load() {
        if (category.getState() == 2) {
            view.setLockVisibility(View.GONE);
            if (category.isFree()) {
                view.showStickers(new StickerFileLoader().listFileStickers(category));
            } else {
                view.showStickers(new StickerAssetLoader().listAssetStickers(category));
            }
        } else {
            view.hideContent();
            view.setLockVisibility(View.VISIBLE);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (!downloading) {
            load();
        }
    }
}
