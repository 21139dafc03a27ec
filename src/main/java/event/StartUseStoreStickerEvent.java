package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A downloaded store sticker pack is to be used now.
 */
public class StartUseStoreStickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
