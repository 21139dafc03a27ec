/*
 * Carries the chosen Language and a layout direction to EventBus subscribers; both are fixed at
 * construction and read through the getters after post.
 */
package language;

import com.valrerex.musicvideomaker.language.bean.Language;
import org.greenrobot.eventbus.EventBus;

/**
 * The app language was changed.
 */
public class LanguageEvent {

    private final Language language;
    /**
     * Stored as given, unchecked.
     */
    private final int layoutDirection;

    public LanguageEvent(Language language, int layoutDirection) {
        this.language = language;
        this.layoutDirection = layoutDirection;
    }

    public Language getLanguage() {
        return language;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
