package log;

import org.greenrobot.eventbus.EventBus;

/**
 * A store sticker pack was downloaded.
 */
public class StickerDownloadLogger {

    public void log() {
        EventBus.getDefault().post(this);
    }
}
