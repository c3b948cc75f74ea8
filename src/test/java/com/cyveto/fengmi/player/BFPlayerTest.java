/*
 * Opens BFPlayerActivity with a video's JSON taken from StubServer's videos.json, and checks
 * whether it plays, shows a toast or shows the error layout. ShadowMediaPlayer plays only data
 * sources registered with media info, so each test first registers the exact URL it expects the
 * activity to resolve. A URL mapped to an exception is how a player failure is produced. Waiting
 * goes through the local await, which idles the main looper and sleeps 50 ms per round for up to
 * 100 rounds.
 */
package com.cyveto.fengmi.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** On-demand playback: BFPlayerActivity resolves the video's play URL and plays it. */
@RunWith(RobolectricTestRunner.class)
public class BFPlayerTest {
    private static final String MEDIA = "http://play.host.example:8080/media/";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void cloudVideoPlaysTheLargestStreamUpTo720p() throws Exception {
        // start is called again to get the server instance whose recorded calls are checked below.
        StubServer server = StubServer.start();
        // Only the 720p stream of F1001 is registered, so playback succeeds only if the activity
        // chooses that stream.
        playable(MEDIA + "F1001-720.mp4");
        BFPlayerActivity activity = open("1001");

        await(() -> video(activity).isPlaying());
        assertEquals("城市夜景", ((TextView) activity.findViewById(R.id.video_name)).getText().toString());
        // Playing the video is expected to have produced a fm.carousel.videopush call to
        // StubServer.
        assertTrue(server.calls.contains("fm.carousel.videopush"));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_error).getVisibility());

        // pause_play_button toggles: the first click pauses and the second resumes.
        activity.findViewById(R.id.pause_play_button).performClick();
        assertFalse(video(activity).isPlaying());
        activity.findViewById(R.id.pause_play_button).performClick();
        assertTrue(video(activity).isPlaying());
    }

    @Test
    public void yingYinDirectAndLiveSourcesPlayTheirUrls() {
        // Lookups match the data source exactly, so the query string on v1002 must be registered
        // just as the activity builds it.
        playable(MEDIA + "v1002.mp4?key=k1002&filelen=2048000");
        playable(MEDIA + "v1003.mp4");
        playable("http://play.host.example:8080/live/v1005.m3u8");
        // Each id is opened on its own activity and must reach isPlaying before the next one is
        // opened.
        for (String id : new String[]{"1002", "1003", "1005"}) {
            BFPlayerActivity activity = open(id);
            await(() -> video(activity).isPlaying());
        }
    }

    @Test
    public void resolverFailureToastsAndPlayerErrorOffersRetry() {
        // Video 1004 is expected to fail resolution: a toast with the English message appears, and
        // the loading view is left INVISIBLE.
        BFPlayerActivity unknown = open("1004");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("parser player url null...", ShadowToast.getTextOfLatestToast());
        assertFalse(video(unknown).isPlaying());
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.loadingView).getVisibility());
        // A tap on remote while no URL is known shows 正在解析请稍后... as a toast.
        unknown.findViewById(R.id.remote).performClick();
        assertEquals("正在解析请稍后...", ShadowToast.getTextOfLatestToast());

        // Mapping v1003.mp4 to an IOException makes the player fail, which the activity is
        // expected to show as layout_error with 未知错误.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MEDIA + "v1003.mp4"), new IOException("unreachable"));
        BFPlayerActivity failing = open("1003");
        await(() -> failing.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("未知错误", ((TextView) failing.findViewById(R.id.error_msg)).getText().toString());

        // resetStaticState also clears all registered media info, so v1003.mp4 is registered again
        // before the retry.
        ShadowMediaPlayer.resetStaticState();
        playable(MEDIA + "v1003.mp4");
        failing.findViewById(R.id.error_retry).performClick();
        await(() -> video(failing).isPlaying());
        assertEquals(View.GONE, failing.findViewById(R.id.layout_error).getVisibility());
    }

    private static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static BFPlayerActivity open(String id) {
        String json = null;
        // A linear scan where the last match wins; if no video has this id, json stays null and
        // the extra is null.
        for (JsonElement v : JsonParser.parseString(StubServer.data("videos.json")).getAsJsonObject().getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) json = v.toString();
        }
        // The channel uid extra is always "1" for these tests.
        Intent intent = new Intent("com.cyveto.fengmi.BFPLAYER").putExtra("args_video", json).putExtra("args_channeluid", "1");
        return Robolectric.buildActivity(BFPlayerActivity.class, intent).setup().get();
    }

    private static PLVideoTextureView video(BFPlayerActivity activity) {
        return (PLVideoTextureView) activity.findViewById(R.id.VideoView);
    }

    private static void await(BooleanSupplier condition) {
        // The condition is checked before each round, so the loop exits at once when it already
        // holds; after 100 rounds, about 5 s, the final assertTrue fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption is turned into an AssertionError so the test fails instead of
                // continuing with the wait cut short.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
