package com.valrerex.musicvideomaker;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.PurchaseCheck;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The application Robolectric uses in tests (found by its "Test" name). Every test starts from a
 * fresh process state: a new default EventBus (activities of earlier tests stay registered on the
 * old one), no singletons, no store screen marked open, FileProvider's cached roots dropped (they
 * point at an earlier test's folders), no photos kept decoded and billing unpaid; and the
 * background work a test started ends within that test.
 */
public class TestMusicVideoMakerApplication extends MusicVideoMakerApplication implements TestLifecycleApplication {

    private static final String[][] STATIC_FIELDS = {
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"editor.EditorState", "instance"},
            {"picker.PickerSettings", "instance"},
            {"photoselection.PhotoSelection", "instance"},
            {"selection.StoreSelectionManager", "instance"},
            {"preferences.AppPreferences", "instance"},
            {"ads.AdManager", "instance"},
            {"ads.RewardedAdManager", "instance"},
            {"ads.AppOpenAdManager", "instance"},
            {"interstitial.InterstitialAdManager", "instance"},
            {"export.ExportManager", "instance"},
            {"support.EventBusProvider", "instance"},
            {"com.valrerex.musicvideomaker.photomodule.doodle.DoodlePresenter", "shown"},
            {"com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity", "isActive"},
            {"com.valrerex.musicvideomaker.materiallibrary.StoreTemplateActivity", "isActive"},
            {"com.valrerex.musicvideomaker.materiallibrary.StoreFrameActivity", "isActive"},
            {"com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity", "isActive"},
    };

    private static final String[] EXECUTORS = {
            "runner.TaskRunner",
    };

    @Override
    public void beforeTest(Method method) {
        try {
            for (String[] entry : STATIC_FIELDS) {
                Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field photos = Class.forName("app.editor.EditorHelper").getDeclaredField("PHOTOS");
            photos.setAccessible(true);
            ((Map<?, ?>) photos.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PurchaseCheck.setProPurchased(false);
        EventBus.getDefault();
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Background work a test started finishes within it, so none of it reaches the next test. */
    @Override
    public void afterTest(Method method) {
        for (String name : EXECUTORS) {
            try {
                Field field = Class.forName(name).getDeclaredField("EXECUTOR");
                field.setAccessible(true);
                ((ExecutorService) field.get(null)).submit(() -> { }).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
