package log;

import org.greenrobot.eventbus.EventBus;

/**
 * A store sticker pack was downloaded.
 */
public class DownloadStoreStickerSuccessEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
