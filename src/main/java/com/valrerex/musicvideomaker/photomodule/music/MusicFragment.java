/*
 * Lets the user choose the video's music from two lists, local and cloud, switched by two tabs.
 * When the view is created, one background task queries MediaStore and reads the asset catalogue,
 * and its result fills the two adapters. Both adapters report play, pause and select through
 * listeners that share a single MediaPlayer and playingMusic, so at most one track previews at a
 * time. While a track plays, a runnable on the main handler redraws the mask every 100 ms. Leaving
 * the view cancels pending downloads and releases the player.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.music.adapter.SelectCloudMusicListAdapter;
import com.valrerex.musicvideomaker.photomodule.music.adapter.SelectLocalMusicListAdapter;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.valrerex.musicvideomaker.photomodule.music.view.MaskView;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import download.FileDownloader;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import runner.TaskRunner;
import utils.LogUtils;

/**
 * The music panel. Local tracks are MediaStore's MP3 music (the one format the export decodes),
 * cloud tracks come from the catalogue assets/Musics/musics.json; a cloud track is downloaded
 * from the material server to files/musics/<name>.mp3 before it can be played or chosen. A track
 * plays as a preview in a MediaPlayer, MaskView shading the part not yet played; the chosen one is
 * the video's music (EditorState). Confirm stops the preview and closes the panel.
 */
public class MusicFragment extends BaseFragment {

    /**
     * Asset path, relative to the assets root, of the JSON array that Gson turns into the cloud
     * list.
     */
    private static final String CATALOGUE = "Musics/musics.json";
    /** The one format the export decodes into the video's sound track (ExportManager.addMusic). */
    private static final String MP3 = "audio/mpeg";

    private TextView localView;
    private TextView cloudView;
    private RecyclerView localListView;
    private RecyclerView cloudListView;
    private TextView musicNameView;
    private MaskView maskView;
    private SelectLocalMusicListAdapter localAdapter;
    private SelectCloudMusicListAdapter cloudAdapter;

    /**
     * The preview player shared by both lists, null when nothing is loaded; playingMusic is the
     * track it holds, and the two are set and cleared together.
     */
    private MediaPlayer player;
    private Music playingMusic;
    /**
     * Downloads still running; each one removes itself on success or failure, and onDestroyView
     * cancels whatever is left.
     */
    private final List<FileDownloader> downloaders = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TaskRunner runner = new TaskRunner();

    /**
     * Sets the mask to the percentage of the track played, then posts itself again 100 ms later;
     * play posts it, while pause and stop remove it. Example: 30000 ms into a 120000 ms track
     * gives 25.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            maskView.setProgress(player.getCurrentPosition() * 100f / player.getDuration());
            mainHandler.postDelayed(this, 100);
        }
    };

    /**
     * Confirm pauses the preview before posting the event that closes the panel. Any other click
     * comes from one of the two tabs, and only the local tab's id shows the local list.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirm_view) {
                pausePlaying();
                new HideEffectDetailsEvent().post();
            } else {
                showList(v.getId() == R.id.local_view);
            }
        }
    };

    /**
     * Local tracks are already on the device, so they only play, pause and select.
     */
    private SelectLocalMusicListAdapter.LocalMusicActionListener localListener =
            new SelectLocalMusicListAdapter.LocalMusicActionListener() {
                @Override
                public void onPlay(Music music) {
                    play(music);
                }

                @Override
                public void onPause(Music music) {
                    pausePlaying();
                }

                @Override
                public void onSelect(Music music) {
                    select(music);
                }
            };

    /**
     * Same actions as the local list, plus onDownload, which fetches the track's file into its
     * path.
     */
    private SelectCloudMusicListAdapter.CloudMusicActionListener cloudListener =
            new SelectCloudMusicListAdapter.CloudMusicActionListener() {
                @Override
                public void onPlay(Music music) {
                    play(music);
                }

                @Override
                public void onDownload(Music music) {
                    download(music);
                }

                @Override
                public void onPause(Music music) {
                    pausePlaying();
                }

                @Override
                public void onSelect(Music music) {
                    select(music);
                }
            };

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before loadMusics, because the load callback fills the adapters that
        // initViews creates.
        initViews(view);
        loadMusics();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels each pending download and releases the player, since the download callbacks and
        // the progress runnable both use this view's widgets.
        for (FileDownloader downloader : downloaders) {
            downloader.cancel();
        }
        stopPlaying();
    }

    private void initViews(View view) {
        view.findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        localView = view.findViewById(R.id.local_view);
        localView.setOnClickListener(clickListener);
        cloudView = view.findViewById(R.id.cloud_view);
        cloudView.setOnClickListener(clickListener);
        musicNameView = view.findViewById(R.id.music_name_view);
        maskView = view.findViewById(R.id.mask_view);

        localListView = view.findViewById(R.id.local_music_list_view);
        localListView.setLayoutManager(new LinearLayoutManager(getContext()));
        localAdapter = new SelectLocalMusicListAdapter(getContext());
        localAdapter.setListener(localListener);
        localListView.setAdapter(localAdapter);

        cloudListView = view.findViewById(R.id.cloud_music_list_view);
        cloudListView.setLayoutManager(new LinearLayoutManager(getContext()));
        cloudAdapter = new SelectCloudMusicListAdapter(getContext());
        cloudAdapter.setListener(cloudListener);
        cloudListView.setAdapter(cloudAdapter);

        // Shows the music already stored in EditorState, or the none text when there is none; the
        // local list is the one shown first.
        Music music = EditorState.getInstance().getMusic();
        musicNameView.setText(music == null ? getString(R.string.music_none) : music.getName());
        showList(true);
    }

    /**
     * Only one list is visible at a time, and the active tab gets the selected text color.
     */
    private void showList(boolean local) {
        localListView.setVisibility(local ? View.VISIBLE : View.GONE);
        cloudListView.setVisibility(local ? View.GONE : View.VISIBLE);
        int selected = getResources().getColor(R.color.black_dd_color);
        int normal = getResources().getColor(R.color.black_44_color);
        localView.setTextColor(local ? selected : normal);
        cloudView.setTextColor(local ? normal : selected);
    }

    private void loadMusics() {
        // The background call uses only this captured application context, so it needs nothing
        // from the fragment while it runs.
        final Context context = requireContext().getApplicationContext();
        runner.execute(new Callable<List<List<Music>>>() {
            @Override
            public List<List<Music>> call() {
                // Returns a list of two lists: index 0 holds the local tracks and index 1 the
                // cloud tracks, and onSuccess unpacks them in that order.
                return Arrays.asList(queryLocalMusics(context.getContentResolver()), readCloudMusics(context));
            }
        }, new TaskRunner.Callback<List<List<Music>>>() {
            @Override
            public void onSuccess(List<List<Music>> musics) {
                Log.i("myc", "MusicFragment, local " + musics.get(0).size() + ", cloud " + musics.get(1).size());
                localAdapter.setMusics(musics.get(0));
                cloudAdapter.setMusics(musics.get(1));
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Asks MediaStore for music items with the MP3 MIME type, sorted by title. Each row becomes a
     * Music with id, title and file path, marked state 2 because the file is already on the
     * device. A failure is logged, and the method returns the rows read before it, possibly none.
     */
    private static List<Music> queryLocalMusics(ContentResolver resolver) {
        List<Music> musics = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.MIME_TYPE + " = ?",
                new String[]{MP3}, MediaStore.Audio.Media.TITLE)) {
            // A null cursor, which query may return, just leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                Music music = new Music();
                music.setId(cursor.getString(0));
                music.setName(cursor.getString(1));
                music.setPath(cursor.getString(2));
                music.setDownloadState(2);
                musics.add(music);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return musics;
    }

    /**
     * The catalogue's tracks, each with its local file path and whether that file is there.
     */
    private static List<Music> readCloudMusics(Context context) {
        List<Music> musics = new ArrayList<>();
        try (Reader reader = new InputStreamReader(context.getAssets().open(CATALOGUE), "UTF-8")) {
            musics = new Gson().fromJson(reader, new TypeToken<List<Music>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // Each track maps to files/musics/<name with spaces turned into underscores>.mp3, with
        // state 2 if that file exists and 1 if it still has to be downloaded. Example: the name
        // Happy Day gives Happy_Day.mp3.
        File folder = new File(context.getFilesDir(), "musics");
        for (Music music : musics) {
            File file = new File(folder, music.getName().replace(" ", "_") + ".mp3");
            music.setPath(file.getAbsolutePath());
            music.setDownloadState(file.exists() ? 2 : 1);
        }
        return musics;
    }

    private void download(final Music music) {
        // State 3 marks the track as downloading, and the refresh shows this before the transfer
        // starts.
        music.setDownloadState(3);
        cloudAdapter.notifyDataSetChanged();
        // A one-element array lets the listener, which is created inside the constructor call,
        // refer to its own downloader and drop it from the pending list.
        final FileDownloader[] downloader = new FileDownloader[1];
        downloader[0] = new FileDownloader(music.getDownloadUrl(), music.getPath(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                downloaders.remove(downloader[0]);
                music.setDownloadState(2);
                // A finished download becomes the chosen music at once, and select refreshes the
                // cloud list so it shows state 2.
                select(music);
            }

            @Override
            public void onFailure() {
                downloaders.remove(downloader[0]);
                // Back to state 1, so the track can be downloaded again.
                music.setDownloadState(1);
                cloudAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), R.string.music_download_failed, Toast.LENGTH_SHORT).show();
            }
        });
        downloaders.add(downloader[0]);
        downloader[0].start();
    }

    /**
     * Stores the choice in EditorState and shows its name; only the cloud list is refreshed here.
     */
    private void select(Music music) {
        EditorState.getInstance().setMusic(music);
        musicNameView.setText(music.getName());
        cloudAdapter.notifyDataSetChanged();
    }

    /**
     * Resumes the paused track, or starts the given one from its beginning.
     */
    private void play(Music music) {
        // For a different track, the old player is released and a new one is prepared
        // synchronously from the track's path; if preparing fails, the error is logged and nothing
        // plays. The same track skips this block and resumes from where pause left it.
        if (music != playingMusic) {
            stopPlaying();
            player = new MediaPlayer();
            try {
                player.setDataSource(music.getPath());
                player.prepare();
            } catch (Exception e) {
                LogUtils.logException(e);
                player.release();
                player = null;
                return;
            }
            // At the end of the track the player is released rather than rewound, so playing that
            // track again starts a new player at 0.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            playingMusic = music;
        }
        // Play state 2 marks the playing track, and the lists refresh to show it.
        player.start();
        music.setPlayState(2);
        mainHandler.post(progressRunnable);
        refreshLists();
    }

    /**
     * Does nothing unless a track is playing. It keeps the player and playingMusic, so play can
     * resume the same track.
     */
    private void pausePlaying() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playingMusic.setPlayState(1);
            mainHandler.removeCallbacks(progressRunnable);
            refreshLists();
        }
    }

    /**
     * The runnable is removed first, even when there is no player. Then the player is released,
     * the track's play state goes back to 1, the mask goes to 0 and the lists refresh.
     */
    private void stopPlaying() {
        mainHandler.removeCallbacks(progressRunnable);
        if (player != null) {
            player.release();
            player = null;
            playingMusic.setPlayState(1);
            playingMusic = null;
            maskView.setProgress(0);
            refreshLists();
        }
    }

    /**
     * Both lists are refreshed because either one may hold the playing track.
     */
    private void refreshLists() {
        localAdapter.notifyDataSetChanged();
        cloudAdapter.notifyDataSetChanged();
    }
}
