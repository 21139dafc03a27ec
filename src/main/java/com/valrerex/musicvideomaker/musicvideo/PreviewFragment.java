/*
 * Drives a square slideshow preview from a main-thread tick loop. The tick runnable moves position
 * on by real elapsed time while playing and keeps one MediaPlayer in step with EditorState's
 * music. It then has SlideshowRenderer draw that moment into a bitmap whose side comes from the
 * layout listener. The stickers list mirrors what was added to the sticker view and goes to the
 * renderer on each draw, while EditorState's sticker times decide when each shows. Bus events from
 * the editor panels change the renderer's filter or frame, add stickers or texts, move the
 * position, and pause or play. onResume starts the tick and onPause stops it, so nothing redraws
 * while the fragment is away.
 */
package com.valrerex.musicvideomaker.musicvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.valrerex.musicvideomaker.save.MusicVideoSaveActivity;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import Q5.SelectFilterEvent;
import app.editor.EditorHelper;
import bus.EventBusHelper;
import editevents.ResetEditEvent;
import editor.EditorState;
import event.StickerEvent;
import export.ExportManager;
import frameapply.SelectFrameEvent;
import save.SaveEvent;
import sticker.DeleteAction;
import sticker.DrawableSticker;
import sticker.EditAction;
import sticker.FlipAction;
import sticker.StickerIcon;
import sticker.TextSticker;
import sticker.TextStickerListener;
import sticker.TextStyler;
import stickerevent.SelectStickerEvent;
import stickerevents.DeleteStickerEvent;
import stickerevents.StickerTouchedDownEvent;
import text.ConfirmTextEvent;
import text.DeleteTextEvent;
import text.UnSelectTextEvent;
import textevent.InputTextEvent;
import transitionevent.TransitionSelectEvent;
import utils.LogUtils;

/**
 * The music video preview: plays the photos as a slideshow in a square, with the chosen time,
 * transition, fit, background, filter, frame, stickers, texts and music, and loops. It starts
 * playing; a tap pauses, the play icon plays again. While paused the stickers and texts are edited
 * on the sticker view (a touch selects one, its icons delete, flip, zoom or edit it); while
 * playing each shows only within its time range. Save hands a copy of the slideshow to
 * ExportManager and opens the save screen.
 */
public class PreviewFragment extends BaseFragment {

    /**
     * Tick period in ms while playing, 25 redraws a second; IDLE_TICK is the slower period while
     * paused, which still picks up editor changes and music changes.
     */
    private static final int PLAY_TICK = 40;
    private static final int IDLE_TICK = 200;

    /**
     * Posts to the main looper, so the tick, the MAIN-thread event handlers and the views all run
     * on one thread and share position and playing without locks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stickers and texts in the order added; the renderer draws them in this order, matching each
     * by id to a StickerTime in EditorState.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private SlideshowRenderer renderer;
    private FrameLayout canvasLayout;
    private ImageView previewView;
    private StickerView stickerView;
    private ImageView playView;
    /**
     * Bitmap of size x size that the renderer draws into and previewView shows; it is null until
     * the first layout with a positive side, and draw() does nothing until then.
     */
    private Bitmap frame;
    private Canvas canvas;
    /**
     * Side of the square in px, 0 until resize runs; it is also passed to the renderer as the
     * canvas size the stickers were placed on.
     */
    private int size;
    /**
     * Current moment in ms from the start of the video, kept from 0 up to the renderer's duration.
     */
    private long position;
    /**
     * uptimeMillis of the previous tick; it is reset in onResume so that time spent away is not
     * added to position.
     */
    private long lastTick;
    private boolean playing;
    /**
     * player plays playerMusic; syncMusic compares playerMusic with EditorState's music to know
     * when to build a new player.
     */
    private MediaPlayer player;
    private Music playerMusic;
    private TextStyler textStyler;

    /**
     * Moves the time on while playing, follows the chosen music and redraws.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (playing) {
                // Adds the real time since the last tick, not PLAY_TICK, so a late tick does not
                // slow the video: ticks 55 ms apart move position by 55 ms.
                position += now - lastTick;
                // Past the end it loops to 0 and moves the music back too; with no photos the
                // duration is 0, so every playing tick sets position back to 0.
                if (position >= renderer.getDuration()) {
                    position = 0;
                    seekMusic();
                }
            }
            // Updated while paused as well, so that playing again does not jump by the time spent
            // paused.
            lastTick = now;
            syncMusic();
            draw();
            // Reposts itself, so the single post in onResume keeps the loop going until onPause
            // removes it.
            handler.postDelayed(this, playing ? PLAY_TICK : IDLE_TICK);
        }
    };

    /**
     * Keeps the fragment's list and EditorState's times in step with deletions made through the
     * sticker view's delete icon, and reports touches to the editor.
     */
    private final StickerView.OnStickerOperationListener stickerListener = new TextStickerListener() {
        @Override
        public void onStickerDeleted(Sticker sticker) {
            stickers.remove(sticker);
            // Every StickerTime with the deleted sticker's id is removed through the iterator, so
            // the list can shrink during the loop.
            Iterator<StickerTime> times = EditorState.getInstance().getStickerTimes().iterator();
            while (times.hasNext()) {
                if (times.next().getId().equals(sticker.getId())) {
                    times.remove();
                }
            }
            // A text and a sticker clear different selections in EditorState and post different
            // events.
            if (sticker instanceof TextSticker) {
                EditorState.getInstance().setSelectedText(null);
                new DeleteTextEvent().post();
            } else {
                EditorState.getInstance().setSelectedSticker(null);
                new DeleteStickerEvent().post();
            }
        }

        /**
         * A touched text or sticker becomes the selected one.
         */
        @Override
        public void onStickerTouchedDown(Sticker sticker) {
            // When select returns false, StickerTouchedDownEvent is posted instead.
            if (!select(sticker)) {
                new StickerTouchedDownEvent().post();
            }
        }
    };

    public static PreviewFragment newInstance() {
        return new PreviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the handlers run only while this view
        // exists.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new renderer for each view; its photos, times and looks are read again from
        // EditorState on every draw.
        renderer = new SlideshowRenderer(requireContext());
        canvasLayout = view.findViewById(R.id.canvas_layout);
        previewView = view.findViewById(R.id.preview_view);
        // A tap on the preview pauses; the play icon, shown only while paused, plays again.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        playView = view.findViewById(R.id.play_view);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        stickerView = view.findViewById(R.id.sticker_view);
        stickerView.setOnStickerOperationListener(stickerListener);
        // Delete sits at position 0, flip and edit share position 1, and zoom is at 3.
        stickerView.setIcons(Arrays.asList(icon(R.drawable.sticker_delete, 0, new DeleteAction()),
                icon(R.drawable.sticker_flip, 1, new FlipAction()), icon(R.drawable.sticker_edit, 1, new EditAction()),
                icon(R.drawable.sticker_zoom, 3, new ZoomIconEvent())));
        // Redraws the sticker view when the styler changes a text's look; it is registered on the
        // bus so that it gets the text panel's events itself.
        textStyler = new TextStyler(requireContext(), new Runnable() {
            @Override
            public void run() {
                stickerView.invalidate();
            }
        });
        EventBusHelper.register(textStyler);
        // On every layout the smaller side of the preview area becomes the square's side; resize
        // ignores repeats and zero.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                resize(Math.min(right - left, bottom - top));
            }
        });
        // Starts playing at once; the tick itself begins in onResume.
        play();
    }

    /**
     * Builds a sticker icon at the given position, with the action its tap runs.
     */
    private StickerIcon icon(int drawableId, int position, StickerIconEvent event) {
        StickerIcon icon = new StickerIcon(ContextCompat.getDrawable(requireContext(), drawableId), position);
        icon.setIconEvent(event);
        return icon;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before posting, so the first tick adds none of the time spent away.
        lastTick = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the music and shows the editing layer; removing the tick stops the redraws
        // while hidden.
        pause();
        handler.removeCallbacks(tick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        EventBusHelper.unregister(textStyler);
        // Releasing also clears playerMusic, so syncMusic builds a fresh player if a new view
        // plays again.
        releaseMusic();
    }

    /**
     * A selected sticker or text is let go first.
     */
    @Override
    public boolean onBackPressed() {
        // Back is consumed only while something is selected; true means the press was handled
        // here.
        if (stickerView.getCurrentSticker() == null) {
            return false;
        }
        unselect();
        return true;
    }

    /**
     * The slideshow fills the largest square of the preview area.
     */
    private void resize(int side) {
        // Zero and unchanged sides are skipped, so repeated layouts do not make a new bitmap each
        // time.
        if (side <= 0 || side == size) {
            return;
        }
        size = side;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) canvasLayout.getLayoutParams();
        params.width = side;
        params.height = side;
        canvasLayout.setLayoutParams(params);
        // A new bitmap and canvas are made whenever the side changes, and previewView is pointed
        // at the new bitmap.
        frame = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frame);
        previewView.setImageBitmap(frame);
        draw();
    }

    private void draw() {
        if (frame == null) {
            return;
        }
        // update copies EditorState's choices before each draw, so most editor changes show by the
        // next tick without needing an event.
        renderer.update(stickers, size);
        // playing decides whether stickers are drawn into the bitmap; while paused they are left
        // to the visible sticker view instead.
        renderer.draw(canvas, size, position, playing);
        previewView.invalidate();
    }

    private void play() {
        playing = true;
        // While playing, the renderer draws each sticker only inside its time range, so the
        // sticker view with all of them is hidden.
        stickerView.setVisibility(View.INVISIBLE);
        playView.setVisibility(View.GONE);
        // Moves the music to position; the next tick's syncMusic starts it.
        seekMusic();
    }

    private void pause() {
        playing = false;
        stickerView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
        // Pauses the player now instead of at the next tick, and draws the frame at once without
        // stickers.
        syncMusic();
        draw();
    }

    /**
     * Plays the music EditorState holds along with the slideshow, from the same moment.
     */
    private void syncMusic() {
        Music music = EditorState.getInstance().getMusic();
        // A reference comparison: a different Music object, even one for the same file, makes a
        // new player.
        if (music != playerMusic) {
            releaseMusic();
            playerMusic = music;
            if (music != null) {
                // prepare() runs synchronously on the main thread. On any failure the player is
                // released and left null while playerMusic stays set, so the same music is not
                // tried again on every tick.
                player = new MediaPlayer();
                try {
                    player.setDataSource(music.getPath());
                    player.prepare();
                    player.seekTo((int) position);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    player.release();
                    player = null;
                }
            }
        }
        // Starts only while position is within the track, so a track shorter than the video stays
        // silent until the loop seeks back to 0.
        if (player != null && playing && !player.isPlaying() && position < player.getDuration()) {
            player.start();
        } else if (player != null && !playing && player.isPlaying()) {
            player.pause();
        }
    }

    private void seekMusic() {
        if (player != null) {
            // Keeps the music at the slideshow's moment; with no player yet, syncMusic seeks the
            // new one itself.
            player.seekTo((int) position);
        }
    }

    private void releaseMusic() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared so that the next syncMusic sees a change and builds a player again.
        playerMusic = null;
    }

    /**
     * Clears the selection on the sticker view and both selections in EditorState.
     */
    private void unselect() {
        stickerView.unselectSticker();
        EditorState.getInstance().setSelectedText(null);
        EditorState.getInstance().setSelectedSticker(null);
    }

    /**
     * A new sticker or text shows for the whole video until its time range is changed.
     */
    private void addSticker(Sticker sticker, String imageUrl) {
        // Pausing first shows the sticker view, so the new sticker can be placed and edited at
        // once.
        pause();
        stickers.add(sticker);
        stickerView.addSticker(sticker);
        // Start 0 and end 100 are percents of the video's length, as drawStickers compares them;
        // the id ties the time to the sticker.
        StickerTime time = new StickerTime();
        time.setId(sticker.getId());
        time.setImageUrl(imageUrl);
        time.setStart(0);
        time.setEnd(100);
        EditorState.getInstance().getStickerTimes().add(time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(SaveEvent event) {
        // Pause and unselect come first so the music stops and no selection is saved; update then
        // gives the renderer the latest stickers and size.
        pause();
        unselect();
        renderer.update(stickers, size);
        // copy() gives the export its own renderer with the same choices, so the preview keeps
        // drawing with this one.
        ExportManager.getInstance().prepare(renderer.copy());
        MusicVideoSaveActivity.start(requireActivity());
    }

    /**
     * Plays from a second before the end of the first photo, where the new transition shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransitionSelectEvent(TransitionSelectEvent event) {
        Log.i("myc", "preview, transition " + event.getTransition().getId());
        // With 3000 ms per photo this starts at 2000, and the transition (600 ms, or half the
        // photo time if shorter) begins at 2400; max(0, …) covers photo times under a second.
        position = Math.max(0, EditorState.getInstance().getPhotoDuration() - 1000);
        seekMusic();
        play();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFilterEvent(SelectFilterEvent event) {
        // The renderer drops its cached filtered bitmaps when it gets a new filter.
        renderer.setFilter(event.getFilter().getEffect().getSource());
        draw();
    }

    /**
     * A frame without an image takes the frame away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFrameEvent(SelectFrameEvent event) {
        String path = event.getFrame().getFramePath();
        // Decoded on the main thread, with 1080 passed to EditorHelper.decode.
        renderer.setFrame(path == null || path.isEmpty() ? null : EditorHelper.decode(requireContext(), path, 1080));
        draw();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStickerEvent(SelectStickerEvent event) {
        // Passes the square's side to decode, at least 1 before the first layout.
        Bitmap bitmap = EditorHelper.decode(requireContext(), event.getPath(), Math.max(size, 1));
        if (bitmap != null) {
            // The id appends System.nanoTime() to the path, so the same image added twice gets two
            // ids and two time ranges; the bare path is kept as the time's image.
            addSticker(new DrawableSticker(event.getPath() + System.nanoTime(),
                    new BitmapDrawable(getResources(), bitmap)), event.getPath());
        }
    }

    /**
     * A sticker picked in the time list: the preview stops where it starts to show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerEvent(StickerEvent event) {
        Sticker selected = EditorState.getInstance().getSelectedSticker();
        for (StickerTime time : EditorState.getInstance().getStickerTimes()) {
            if (selected != null && time.getId().equals(selected.getId())) {
                // Times are in percent, so start 25 on a 12000 ms video gives position 3000; with
                // no selected sticker, position stays where it was.
                position = (long) (time.getStart() * renderer.getDuration() / 100);
            }
        }
        // Pausing draws at the new position at once, with the stickers on the sticker view.
        pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetEditEvent(ResetEditEvent event) {
        unselect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextEvent(UnSelectTextEvent event) {
        unselect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        unselect();
    }

    /**
     * Typed text replaces the selected text's, or becomes a new text, then selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputTextEvent(InputTextEvent event) {
        // Only a non-null result is added; a new text gets no image path in its time.
        TextSticker text = textStyler.inputText(event);
        if (text != null) {
            addSticker(text, null);
        }
    }
}
