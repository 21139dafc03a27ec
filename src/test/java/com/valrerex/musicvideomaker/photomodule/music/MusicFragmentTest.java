/*
 * Tests the music panel against fake media rows and a material server. setUp puts two audio rows
 * into the MediaStore audio table through MediaRows, gives the shadow MediaPlayer a 4000 ms
 * duration for the mp3, and opens MusicFragment. It then waits until the local list has loaded,
 * because the list fills after the panel opens. Picking a local track, or finishing a cloud
 * download, sets the music in EditorState, and the tests read it back.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.music.adapter.SelectCloudMusicListAdapter;
import com.valrerex.musicvideomaker.photomodule.MediaRows;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import download.MaterialServerRule;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

    @Rule public MaterialServerRule server = new MaterialServerRule();

    private final PanelHost host = new PanelHost();
    private View root;
    private RecyclerView localList;
    private RecyclerView cloudList;

    @Before
    public void setUp() throws InterruptedException {
        // Both rows are marked as music, but only the mp3 row is expected in the list (see
        // onlyTheMp3TheExportDecodesIsOffered). The wav row differs in its path and MIME type.
        MediaRows.set(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.MIME_TYPE}, new Object[]{7, "Song", "/sdcard/Music/song.mp3", 1, "audio/mpeg"},
                new Object[]{8, "Voice", "/sdcard/Music/voice.wav", 1, "audio/x-wav"});
        // Only the mp3 gets media info: a 4000 ms duration and no preparation delay. This gives
        // the shadow player a duration when that track is played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/song.mp3"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        root = host.open(MusicFragment.newInstance());
        localList = root.findViewById(R.id.local_music_list_view);
        cloudList = root.findViewById(R.id.cloud_music_list_view);
        // The local list fills after opening, so setUp waits until it holds at least one row.
        PanelHost.waitUntil(() -> localList.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void aLocalTrackPlaysAndIsChosen() {
        TextView name = PanelHost.item(localList, 0).findViewById(R.id.name_view);
        assertEquals("Song", name.getText().toString());

        // play_view and playing_view swap visibility. Tapping play shows playing, and tapping
        // playing shows play again.
        PanelHost.item(localList, 0).findViewById(R.id.play_view).performClick();
        assertEquals(View.VISIBLE, PanelHost.item(localList, 0).findViewById(R.id.playing_view).getVisibility());
        PanelHost.item(localList, 0).findViewById(R.id.playing_view).performClick();
        assertEquals(View.VISIBLE, PanelHost.item(localList, 0).findViewById(R.id.play_view).getVisibility());

        // Clicking the row itself, not its buttons, chooses the track and puts its name on the
        // panel.
        PanelHost.item(localList, 0).performClick();
        assertEquals("/sdcard/Music/song.mp3", EditorState.getInstance().getMusic().getPath());
        assertEquals("Song", ((TextView) root.findViewById(R.id.music_name_view)).getText().toString());

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }

    @Test
    public void onlyTheMp3TheExportDecodesIsOffered() {
        assertEquals(1, localList.getAdapter().getItemCount());
        assertEquals("Song", ((TextView) PanelHost.item(localList, 0).findViewById(R.id.name_view)).getText().toString());
    }

    @Test
    public void aCloudTrackIsDownloadedThenChosen() throws InterruptedException {
        root.findViewById(R.id.cloud_view).performClick();
        assertEquals(View.VISIBLE, cloudList.getVisibility());
        assertEquals(2, cloudList.getAdapter().getItemCount());
        View row = PanelHost.item(cloudList, 0);
        assertEquals("Happy Day", ((TextView) row.findViewById(R.id.name_view)).getText().toString());
        // A track that has not been downloaded yet shows the download icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_view).getVisibility());

        row.performClick();
        // Downloading until the main thread hears of the finished download
        assertEquals(3, ((SelectCloudMusicListAdapter) cloudList.getAdapter()).getMusic(0).getDownloadState());
        // The wait ends once the finished download sets the music in EditorState.
        PanelHost.waitUntil(() -> EditorState.getInstance().getMusic() != null);

        Music music = EditorState.getInstance().getMusic();
        assertEquals("Happy Day", music.getName());
        // The chosen track points at a non-empty local file, and its row now shows play where
        // download was.
        assertTrue(new File(music.getPath()).length() > 0);
        assertEquals(View.VISIBLE, PanelHost.item(cloudList, 0).findViewById(R.id.play_view).getVisibility());
    }
}
