/*
 * Exercises the controller's play-mode button against the shared PlaylistManager singleton and a
 * MusicPlayerImpl running on Robolectric's shadow media player. The test fills the singleton
 * playlist with two one-second tracks, then clicks the mode button to move from RANDOM to SINGLE
 * and later from SINGLE to LOOP. It advances the main looper's clock so that track completions
 * fire. The music change listener records the name of each track played, so the recorded list
 * shows which track followed each completion.
 */
package com.cyveto.fengmi.player.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.player.music.model.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The music controller widget: its mode button sets the order in which the player goes on. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerControllerTest {

    @Test
    public void modeButtonDecidesTheTrackAfterCompletion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Music> playlist = PlaylistManager.getInstance().getPlaylist();
        // The playlist lives in a singleton, so clearing it removes tracks left by earlier tests.
        playlist.clear();
        for (String name : new String[]{"a", "b"}) {
            String path = "/sdcard/Music/" + name + ".mp3";
            // Registers each path with the shadow player, with a 1000 ms duration and no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
            playlist.add(new Music(name, name, "歌手", "专辑", "/" + name, "audio/mpeg", path, 1024, 1000));
        }
        PlaylistManager.getInstance().setPlayMode(PlayMode.RANDOM);
        MusicPlayerController controller = new MusicPlayerController(activity);
        List<View> clicks = new ArrayList<>();
        controller.setOnClickEventListener(clicks::add);
        controller.setSeekListener(position -> { });

        // One click moves the mode from RANDOM to SINGLE and shows a toast. The click is also
        // passed on to the listener, which is why exactly one click is recorded.
        controller.findViewById(R.id.play_mode).performClick();
        assertEquals(PlayMode.SINGLE, PlaylistManager.getInstance().getPlayMode());
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals(1, clicks.size());

        MusicPlayerImpl player = new MusicPlayerImpl(activity);
        List<String> played = new ArrayList<>();
        player.setMusicChangeListener(music -> played.add(music.getName()));
        player.playIndex(0);
        // Running the queued main-looper tasks lets the prepared track start.
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        // Advancing 1500 ms passes the 1000 ms end of track a, and in SINGLE mode the completion
        // restarts a, giving [a, a].
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("[a, a]", played.toString());
        assertTrue(player.isPlaying());

        controller.findViewById(R.id.play_mode).performClick();
        assertEquals(PlayMode.LOOP, PlaylistManager.getInstance().getPlayMode());
        // Another 1000 ms reaches the end of the restarted a, and under LOOP the next index, 1,
        // plays b.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("[a, a, b]", played.toString());

        // A track that can't be opened leaves the player idle, not reporting the old playing state.
        String broken = "/sdcard/Music/broken.mp3";
        // Makes opening this path throw an IOException in the shadow player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));
        player.playMusic(new Music("c", "c", "歌手", "专辑", "/c", "audio/mpeg", broken, 1024, 1000));
        // The test treats state 0 as idle.
        assertEquals(0, player.getState());
    }
}
