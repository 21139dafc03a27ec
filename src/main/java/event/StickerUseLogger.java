package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A downloaded store sticker pack is to be used now.
 */
public class StickerUseLogger {

    public void log() {
        EventBus.getDefault().post(this);
    }
}
