/*
 * Each test opens MidanPlayerActivity for a playlist id through open, which keeps every controller
 * so that close can destroy them after the test. Playback needs ShadowMediaPlayer media info for
 * the stream address the server resolves for the episode, and videoView calls surfaceCreated on
 * the fake holder so the player has a surface. Danmaku arrive through Barrage.send on an episode's
 * channel and appear in the first text view of the player's second layer. Most waits go through
 * run, which polls a condition, because loading and server replies arrive asynchronously.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.activity.PlaylistScreens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.bean.VideoBean;
import com.prisarex.player.view.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Barrage;
import stubserver.Playlists;
import stubserver.StubServer;

/** Watch a playlist video: the player plays the episode's resolved stream, the detail pane lists the episodes and circles, a like reaches the server, rotating fills the screen; an episode without an address or a deleted list says so. */
@RunWith(RobolectricTestRunner.class)
public class MidanPlayerActivityTest {

    @Test
    public void detailPaneLikeAndFullscreen() throws Exception {
        SignIn.as("13800000001");
        // P203 has two episodes and belongs to the circle "周末影院", as the waits below expect.
        ActivityController<MidanPlayerActivity> controller = open("P203");
        MidanPlayerActivity screen = controller.get();
        ListView series = (ListView) screen.findViewById(R.id.detail_series);
        assertTrue(run(() -> series.getAdapter() != null && series.getAdapter().getCount() == 2));
        assertTrue(run(() -> ((TextView) screen.findViewById(R.id.detail_circles)).getText().toString().contains("周末影院")));
        TextView praise = (TextView) screen.findViewById(R.id.detail_praise);
        assertTrue(run(praise::isEnabled));
        // Reads the like count from the server before clicking, so the expectation is relative: 7
        // likes become 8 and the button reads "已赞 8".
        int likes = Integer.parseInt(Playlists.list("P203").get("praise").getAsString());

        praise.performClick();
        assertTrue(run(() -> Playlists.list("P203").get("praise").getAsString().equals(String.valueOf(likes + 1))));
        assertEquals("已赞 " + (likes + 1), praise.getText().toString());

        // Copies the current configuration and sets only the orientation to landscape.
        // configurationChange recreates the activity unless the activity handles the change
        // itself, which is why the identity check follows.
        Configuration land = new Configuration(screen.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // the screen turns itself: the same screen, its player going on
        assertTrue(controller.get() == screen);
        // In landscape the detail pane is GONE, so the player takes the whole screen.
        assertTrue(run(() -> screen.findViewById(R.id.detail_contentView).getVisibility() == View.GONE));
    }

    @Test
    public void deletedListSaysSoAndCloses() throws Exception {
        StubServer.start();
        MidanPlayerActivity screen = open("P404").get();
        // The message for deleted playlist P404 appears both in a dialog and in a toast. Both are
        // waited for, because they come after the server's answer.
        assertTrue(run(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(com.cyveto.lib.widget.R.id.MessageText);
        assertEquals("片单已被作者删除", message.getText().toString());
        assertTrue(run(() -> "片单已被作者删除".equals(ShadowToast.getTextOfLatestToast())));
        PlaylistScreens.confirm();
        // The screen finishes only once the dialog has been confirmed.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playsTheStreamTheServerResolvedWithItsDanmaku() throws Exception {
        StubServer.start();
        // the list's episode is a cloud video: its best definition plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://play.host.example:8080/media/F1001-2K.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MidanPlayerActivity screen = open("P206").get();
        VideoView video = videoView(screen);
        assertTrue(run(() -> video.getPlayerState() == VideoView.STATE_PLAYING));
        // The title shows the name of the episode that is playing.
        assertEquals("夜景", ((TextView) screen.findViewById(R.id.player_title)).getText().toString());

        // other viewers' comments on the episode show over the video, and none while the screen is paused
        TextView danmaku = (TextView) ((ViewGroup) layers(screen).getChildAt(1)).getChildAt(0);
        String channel = "5332303631"; // the episode S2061, as the barrage protocol packs it
        // Barrage.send is expected to return 1 here, while the open screen is listening on that
        // channel.
        assertEquals(1, Barrage.send(channel, "前方高能"));
        assertTrue(run(() -> "前方高能".contentEquals(danmaku.getText())));
        // Pauses through the only controller this test opened.
        opened.get(0).pause();
        Barrage.send(channel, "暂停时的弹幕");
        // Ten rounds of sleeping 100 ms and idling give a comment about a second to arrive. The
        // text must still be the first comment, showing that a paused screen displays none.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("前方高能", danmaku.getText().toString());
    }

    @Test
    public void episodeWithoutAddressSaysSoAndAnotherCanBePicked() throws Exception {
        StubServer.start();
        // Only this stream is registered. It belongs to the other episode of P205, so playback can
        // start only after that episode is picked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://play.host.example:8080/media/v1003.mp4"), new ShadowMediaPlayer.MediaInfo(300000, 0));
        MidanPlayerActivity screen = open("P205").get();
        VideoView video = videoView(screen);
        TextView message = (TextView) screen.findViewById(R.id.player_message);
        // The first episode has no address, so the message view appears with a retry prompt
        // instead of playback.
        assertTrue(run(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("视频无法播放，点击重试", message.getText().toString());

        ListView series = (ListView) screen.findViewById(R.id.detail_series);
        assertTrue(run(() -> series.getAdapter() != null && series.getAdapter().getCount() == 2));
        // Picking row 1 plays the other episode and hides the message.
        shadowOf(series).performItemClick(1);
        assertTrue(run(() -> video.getPlayerState() == VideoView.STATE_PLAYING));
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void theNextEpisodeBringsItsOwnDanmaku() throws Exception {
        StubServer.start();
        // The first stream lasts 2000 ms, so idling three seconds of looper time plays it to the
        // end. The second, 600000 ms long, then starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://play.host.example:8080/media/v1002.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://play.host.example:8080/media/F1001-2K.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MidanPlayerActivity screen = open("P203").get();
        VideoView video = videoView(screen);
        assertTrue(run(() -> video.getPlayerState() == VideoView.STATE_PLAYING));

        // the first episode ends and the second plays, with the comments of its own channel
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The player is playing again, now the second episode.
        assertTrue(run(() -> video.getPlayerState() == VideoView.STATE_PLAYING));
        TextView danmaku = (TextView) ((ViewGroup) layers(screen).getChildAt(1)).getChildAt(0);
        assertEquals(1, Barrage.send("5332303332", "第二集开始了")); // the episode S2032
        assertTrue(run(() -> "第二集开始了".contentEquals(danmaku.getText())));
    }

    /**
     * JUnit creates a fresh test instance for each test, so this list holds only the current
     * test's controllers.
     */
    private final List<ActivityController<MidanPlayerActivity>> opened = new ArrayList<>();

    private ActivityController<MidanPlayerActivity> open(String vid) {
        // setup takes the activity through create, start and resume before the controller is
        // stored.
        opened.add(Robolectric.buildActivity(MidanPlayerActivity.class, intent(vid)).setup());
        return opened.get(opened.size() - 1);
    }

    /** Screens close after each test, so their players let go of the danmaku's port. */
    @After
    public void close() {
        for (ActivityController<MidanPlayerActivity> controller : opened) controller.destroy();
    }

    /** The player's layers: video, danmaku, controls. */
    private static ViewGroup layers(MidanPlayerActivity screen) {
        // The layers container is the first child of player_contentView. Its children are, in
        // order, the video, the danmaku and the controls.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.player_contentView)).getChildAt(0);
    }

    /** The player's video, once the device has given it its surface. */
    private static VideoView videoView(MidanPlayerActivity screen) {
        // The VideoView is the first child of the video layer. The callback list is copied before
        // iterating, so a callback that adds or removes callbacks does not change the list being
        // walked.
        VideoView video = (VideoView) ((ViewGroup) layers(screen).getChildAt(0)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        return video;
    }

    private static Intent intent(String vid) {
        VideoBean video = new VideoBean();
        video.vid = vid;
        video.vtype = "3";
        return new Intent().putExtra(MidanPlayerActivity.EXTRA_VIDEO, video);
    }
}
