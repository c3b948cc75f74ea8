/*
 * Runs two casting flows against a TV from TvOnNetwork. The first goes from BFPlayerActivity
 * through ScanningDialog to DLNAPlayerUrlActivity. The second plays a series on
 * DLNAPlayerActivity, resumed from a PlaybackCache record. The Tv object records what the renderer
 * received (state, uri, metadata, volume and commands), and every read of it goes through await
 * because control requests are sent asynchronously. DLNAManager is bound either by picking a
 * scanned device or by calling bind directly, and the second test ends by checking that leaving
 * the screen unbinds it.
 */
package com.cyveto.fengmi.remote;

import static com.cyveto.fengmi.TvOnNetwork.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.cloudplayer.player.DefinitionDialog;
import com.cyveto.fengmi.cloudplayer.player.SeriesDialog;
import com.cyveto.fengmi.local.dlna.PlaybackCache;
import com.cyveto.fengmi.player.BFPlayerActivity;
import com.veltetia.airremoter.model.V;
import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.upnp.DLNAManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import stubserver.Tv;

/** Casting to the TV stand-in's renderer: the playing video, and a series on the DLNA control screen. */
@RunWith(RobolectricTestRunner.class)
public class DLNAPlayerTest {
    private static final String MEDIA = "http://play.host.example:8080/media/";

    @Test
    public void playingVideoIsCastToThePickedTvAndControlledThere() throws Exception {
        StubServer.start();
        Tv tv = TvOnNetwork.start("3.0");
        // The direct link is registered so the local player can reach isPlaying before casting
        // starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "v1003.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The JSON gives source 101 with a directLinkUrl; the test expects that same URL to be
        // what the TV receives.
        Intent play = new Intent("com.cyveto.fengmi.BFPLAYER").putExtra("args_video",
                "{\"id\":\"1003\",\"showname\":\"海边日出\",\"url\":{\"source\":\"101\",\"directLinkUrl\":\"" + MEDIA + "v1003.mp4\"}}");
        BFPlayerActivity player = Robolectric.buildActivity(BFPlayerActivity.class, play).setup().get();
        assertTrue(await(() -> ((PLVideoTextureView) player.findViewById(R.id.VideoView)).isPlaying()));

        player.findViewById(R.id.remote).performClick();
        // The remote click opens a ScanningDialog as the latest dialog, and exactly one device is
        // expected in its list.
        ScanningDialog scan = (ScanningDialog) ShadowDialog.getLatestDialog();
        ListView found = (ListView) scan.findViewById(R.id.scan_list);
        assertTrue(await(() -> found.getCount() == 1));
        // Picking the row binds DLNAManager to the TV's ip and starts DLNAPlayerUrlActivity;
        // Robolectric only records that start, so the screen is built from the recorded intent.
        shadowOf(found).performItemClick(0);
        assertEquals(Tv.ip, DLNAManager.getInstance().getBoundIp());
        Intent cast = shadowOf(player).getNextStartedActivity();
        assertEquals(DLNAPlayerUrlActivity.class.getName(), cast.getComponent().getClassName());

        // Creating the screen starts the cast: the TV should reach PLAYING with the video URL, and
        // with the showname in its metadata.
        DLNAPlayerUrlActivity screen = Robolectric.buildActivity(DLNAPlayerUrlActivity.class, cast).setup().get();
        assertTrue(await(() -> "PLAYING".equals(tv.state)));
        assertEquals(MEDIA + "v1003.mp4", tv.uri);
        assertTrue(tv.metadata.contains("海边日出"));
        assertTrue(await(() -> "正在播放...".equals(((TextView) screen.findViewById(R.id.MessageText1)).getText().toString())));

        screen.findViewById(R.id.pause).performClick();
        assertTrue(await(() -> "PAUSED_PLAYBACK".equals(tv.state)));
        // One volume_up press is expected to leave the TV at volume 60.
        screen.findViewById(R.id.volume_up).performClick();
        assertTrue(await(() -> tv.volume == 60));

        // Back asks for confirmation first, and only the positive button finishes the screen.
        screen.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.cyveto.lib.widget.R.id.positive).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void seriesIsCastFromItsSavedPositionAndSwitchesEpisodeAndDefinition() throws Exception {
        StubServer.start();
        Tv tv = TvOnNetwork.start("3.0");
        // Binding directly to the found device skips the scan dialog.
        DLNAManager.getInstance().bind(TvOnNetwork.find(), null);
        V video = new V();
        video.name = "城市夜景";
        video.url = "servicetype=1&uid=2001&fid=F1001";
        // A saved position of 30 is expected to appear as the seek command 00:00:30 and as seekbar
        // progress 30, so both use seconds.
        video.position = 30;
        PlaybackCache.getInstance().setRecord(video);
        // Two episodes of the same uploader; args_series 0 selects the first.
        String series = "[{\"id\":\"1\",\"name\":\"城市夜景\",\"url\":\"servicetype=1&uid=2001&fid=F1001\"},"
                + "{\"id\":\"2\",\"name\":\"城市夜景 第2集\",\"url\":\"servicetype=1&uid=2001&fid=F1006\"}]";
        DLNAPlayerActivity screen = Robolectric.buildActivity(DLNAPlayerActivity.class, new Intent()
                .putExtra("args_serieslist", series).putExtra("args_series", 0)).setup().get();

        assertTrue(await(() -> "PLAYING".equals(tv.state) && tv.commands.contains("Seek 00:00:30")));
        // The cast starts from the 360p stream, before any definition is chosen.
        assertEquals(MEDIA + "F1001-360.mp4", tv.uri);
        assertTrue(await(() -> ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress() == 30));

        screen.findViewById(R.id.definition).performClick();
        DefinitionDialog definitions = (DefinitionDialog) ShadowDialog.getLatestDialog();
        ListView items = findList(definitions);
        assertEquals(3, items.getCount());
        // Of the three definitions listed, item 1 is expected to switch the TV to the 1080p
        // stream.
        shadowOf(items).performItemClick(1);
        assertTrue(await(() -> (MEDIA + "F1001-1080.mp4").equals(tv.uri) && "PLAYING".equals(tv.state)));

        screen.findViewById(R.id.series).performClick();
        SeriesDialog episodes = (SeriesDialog) ShadowDialog.getLatestDialog();
        // Picking episode 2 should close the dialog, cast F1006's 720p stream and update the
        // title.
        shadowOf(findList(episodes)).performItemClick(1);
        assertFalse(episodes.isShowing());
        assertTrue(await(() -> (MEDIA + "F1006-720.mp4").equals(tv.uri) && "PLAYING".equals(tv.state)));
        assertEquals("城市夜景 第2集", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        screen.onBackPressed();
        // Idling runs the back handling so the confirmation dialog exists before its positive
        // button is clicked.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.cyveto.lib.widget.R.id.positive).performClick();
        assertTrue(screen.isFinishing());
        // Confirming is expected to stop playback on the TV and unbind DLNAManager.
        assertTrue(await(() -> "STOPPED".equals(tv.state)));
        assertFalse(DLNAManager.getInstance().hasBound());
    }

    private static ListView findList(Dialog dialog) {
        // Takes the first child of the dialog's content frame, so this works only when the
        // dialog's content view is itself the ListView.
        return (ListView) ((android.view.ViewGroup) dialog.getWindow().findViewById(android.R.id.content)).getChildAt(0);
    }
}
