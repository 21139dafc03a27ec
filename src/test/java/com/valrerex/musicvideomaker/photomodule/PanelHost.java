package com.valrerex.musicvideomaker.photomodule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import editor.EditorState;
import picker.PickerSettings;

/**
 * Test host for the editor panels: shows a panel fragment in a plain FragmentActivity, records
 * every event posted while it is open, and resets the editor's shared state on close.
 */
public class PanelHost {

    public final List<Object> events = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;

    public View open(Fragment fragment) {
        listen();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        idle();
        return controller.get().findViewById(android.R.id.content);
    }

    /** Records the events posted from now on. */
    public void listen() {
        EventBus.getDefault().register(this);
    }

    public void close() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.destroy();
        }
        EditorState.getInstance().clear();
        EditorState.getInstance().getPhotos().clear();
        PickerSettings.getInstance().setMode(0);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    public int count(Class<?> type) {
        int count = 0;
        for (Object event : events) {
            count += type.isInstance(event) ? 1 : 0;
        }
        return count;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds, for work done off the main thread. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The row at that position, scrolled into view. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger down and up at (x, y), as a tap or, lifted later, a press. */
    public static void touch(View view, float x, float y, long pressMillis) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (pressMillis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressMillis));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + pressMillis + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
