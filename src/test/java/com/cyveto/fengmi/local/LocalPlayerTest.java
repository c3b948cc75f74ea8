/*
 * Builds media files on the emulated external storage, gives each a ShadowMediaPlayer duration,
 * and wraps them in Folder objects that LocalListActivity shows. Tapping a row yields the intent
 * for the player screen, which each test then sets up itself. The looper clock is advanced to play
 * tracks to their end. The cast tests first start the stub server, a TV on the network and
 * MediaServerManager, and give the phone the Wi-Fi address 127.0.0.1. After the TV is picked from
 * the device dialog, they poll the TV's state and URI and fetch the file back over HTTP.
 */
package com.cyveto.fengmi.local;

import static com.cyveto.fengmi.TvOnNetwork.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.dlna.DlnaManager;
import com.cyveto.fengmi.local.activity.LocalImagePreviewActivity;
import com.cyveto.fengmi.local.activity.LocalListActivity;
import com.cyveto.fengmi.local.activity.MusicPlayerActivity;
import com.cyveto.fengmi.local.dlna.LocalHttpServer;
import com.cyveto.fengmi.local.dlna.MediaServerManager;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.fengmi.local.model.LocalMusic;
import com.cyveto.fengmi.remote.DLNADevicesActivity;
import com.cyveto.fengmi.remote.DLNAPlayerUrlActivity;

import bf.cloud.android.playutils.BasePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Tv;

/** Playing local files (a video full screen, a folder's music as a playlist) and casting them to the TV stand-in's renderer, which fetches them from the phone's file server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.FileDecoder.class)
public class LocalPlayerTest {

    /**
     * The Robolectric application, used for system services and for explicit intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tvAndFileServer, so only the cast tests read it.
     */
    private Tv tv;

    /**
     * Must run before any cast test opens a screen, because the picker dialog and the server URL
     * depend on the TV and the file server already being up.
     */
    private void tvAndFileServer() throws Exception {
        StubServer.start();
        // The started TV is kept so tests can poll its state, uri and metadata fields.
        tv = TvOnNetwork.start("3.0");
        TvOnNetwork.find();
        MediaServerManager.start(); // as MainActivity does
        // the phone on the Wi-Fi, at an address the TV reaches
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // LocalHttpServer.getServerUrl and the URL the TV receives are built from this Wi-Fi
        // address, which is why the test's HTTP fetch of tv.uri reaches the phone's server.
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
    }

    /** A file on the device's storage that plays for durationMs, registered with the file server under uri as the folder screens do. */
    private <T extends LocalFile> T file(T file, String path, String type, int durationMs, String uri) throws Exception {
        // The path is relative to external storage; missing parent folders are created so the
        // write below does not fail.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // The file's content is its own relative path, so the cast test can fetch it over HTTP and
        // compare the bytes with "Movies/cast.mp4".
        Files.write(f.toPath(), path.getBytes());
        // Registers the duration for this exact path with a preparation delay of 0, so a media
        // player opened on the file reports durationMs and reaches its end after that much looper
        // time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        file.setName(f.getName());
        file.setType(type);
        file.setPath(f.getAbsolutePath());
        file.setSize(f.length());
        file.setDuration(durationMs);
        if (uri != null) {
            // Keeps the first word-dash-number part of the uri without its slash, so
            // "/VideoItem-7" gives "VideoItem-7" and "/ImageItem-1-p1.jpg" gives "ImageItem-1".
            file.id = uri.substring(1).replaceFirst("^(\\w+-\\d+).*", "$1");
            file.uri = uri;
            // Maps the uri without its leading slash to the real path. Files passed a null uri
            // skip this step and cannot be served.
            LocalCache.getInstance().put(uri.substring(1), f.getAbsolutePath());
        }
        return file;
    }

    private static Folder folder(String type, LocalFile... files) {
        Folder folder = new Folder();
        folder.setType(type);
        folder.setList(new ArrayList<LocalFile>());
        for (LocalFile f : files) folder.getList().add(f);
        return folder;
    }

    /**
     * Starts the list screen with the folder as "args_title" and clicks the row at position. It
     * returns the intent that the click started but does not launch that screen.
     */
    private Intent tap(Folder folder, int position) {
        LocalListActivity list = Robolectric.buildActivity(LocalListActivity.class,
                new Intent(app, LocalListActivity.class).putExtra("args_title", folder)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.RecyclerView);
        // Without an explicit measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records started activities instead of running them, so callers build the
        // returned intent's activity themselves.
        return shadowOf(list).getNextStartedActivity();
    }

    private static void pickTheTv() {
        ShadowLooper.idleMainLooper();
        // Clicks row 0 of the scan list in the most recent dialog, and expects that row to be the
        // TV started in tvAndFileServer.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.scan_list)).performItemClick(0);
    }

    @Test
    public void playsALocalVideoToItsEnd() throws Exception {
        // No uri is given, so this file is never registered with the file server, since this test
        // does not cast.
        LocalFile video = file(new LocalFile(), "Movies/trip.mp4", "video/mp4", 5000, null);
        Intent open = tap(folder("video/*", video), 0);
        assertEquals(LocalVideoPlayerActivity.class.getName(), open.getComponent().getClassName());

        LocalVideoPlayerActivity player = Robolectric.buildActivity(LocalVideoPlayerActivity.class, open).setup().get();
        // 100 ms of looper time lets the player prepare and start before its state is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(BasePlayer.STATE.PLAYING, player.player.getState());
        assertEquals("trip.mp4", ((TextView) player.findViewById(R.id.name)).getText().toString());

        // At 2.1 s in, the duration label shows the registered 5000 ms as "00:05".
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("00:05", ((TextView) player.findViewById(R.id.time_duration)).getText().toString());
        // This brings the clock to 6.1 s, past the 5 s length, so playback has ended and the
        // screen is finishing.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertTrue(player.isFinishing());

        // Without a file the screen closes at once, and its destroy finds no player.
        ActivityController<LocalVideoPlayerActivity> empty = Robolectric.buildActivity(LocalVideoPlayerActivity.class).create();
        // create() with no intent extras gives the screen no file.
        assertTrue(empty.get().isFinishing());
        empty.destroy();
    }

    @Test
    public void playsAFolderOfMusicAsAPlaylist() throws Exception {
        LocalMusic[] tracks = new LocalMusic[3];
        for (int i = 0; i < 3; i++) {
            // Builds Music/a.mp3 to c.mp3, each 3000 ms long, with titles 歌曲A to 歌曲C. Tapping
            // position 1 below therefore opens 歌曲B.
            tracks[i] = file(new LocalMusic(), "Music/" + (char) ('a' + i) + ".mp3", "audio/mpeg", 3000, null);
            tracks[i].setTitle("歌曲" + (char) ('A' + i));
            tracks[i].setArtist("歌手");
        }
        Intent open = tap(folder("audio/", tracks), 1);
        assertEquals(MusicPlayerActivity.class.getName(), open.getComponent().getClassName());
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView name = (TextView) player.findViewById(R.id.name);
        assertEquals("歌曲B", name.getText().toString());
        assertEquals(BasePlayer.STATE.PLAYING, player.player.getState());
        player.findViewById(R.id.pause_play_button).performClick();
        assertEquals(BasePlayer.STATE.PAUSED, player.player.getState());
        player.findViewById(R.id.pause_play_button).performClick();
        assertEquals(BasePlayer.STATE.PLAYING, player.player.getState());

        // Next, then a second tap inside 900 ms that is refused; at the list's end it wraps round.
        player.findViewById(R.id.next).performClick();
        // Only one step is taken, from B to C, because the second click is refused.
        player.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("歌曲C", name.getText().toString());
        assertEquals(BasePlayer.STATE.PLAYING, player.player.getState());
        // 3100 ms is past C's 3000 ms length, so C ends and the playlist wraps to the first track,
        // 歌曲A.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals("歌曲A", name.getText().toString());
        assertEquals(BasePlayer.STATE.PLAYING, player.player.getState());

        player.findViewById(R.id.Back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void castsALocalVideoWhichTheTvFetchesFromThePhone() throws Exception {
        tvAndFileServer();
        LocalFile video = file(new LocalFile(), "Movies/cast.mp4", "video/mp4", 60000, "/VideoItem-7");
        LocalVideoPlayerActivity player = Robolectric.buildActivity(LocalVideoPlayerActivity.class,
                new Intent(app, LocalVideoPlayerActivity.class).putExtra("args_url", video)).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // No TV chosen yet: the picker comes first, and its answer sends the video to the TV.
        player.findViewById(R.id.remote_button).performClick();
        // With no TV remembered, the cast button opens DLNADevicesActivity for a result rather
        // than casting at once.
        Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(DLNADevicesActivity.class.getName(), pick.getComponent().getClassName());
        Robolectric.buildActivity(DLNADevicesActivity.class, pick).setup();
        pickTheTv();
        // Hands RESULT_OK back to the player as the picker's answer, after the dialog click has
        // chosen the TV.
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, null);
        Intent cast = shadowOf(player).getNextStartedActivity();
        assertEquals(DLNAPlayerUrlActivity.class.getName(), cast.getComponent().getClassName());

        Robolectric.buildActivity(DLNAPlayerUrlActivity.class, cast).setup();
        // Polls until the TV reports PLAYING, because the cast reaches the TV over the network and
        // not on the main looper.
        assertTrue(await(() -> "PLAYING".equals(tv.state)));
        assertEquals(LocalHttpServer.getServerUrl(app) + "/VideoItem-7", tv.uri);
        assertTrue(tv.metadata.contains("cast.mp4"));
        // Fetching the URI the TV was given returns the bytes file() wrote, which proves the
        // phone's server maps "/VideoItem-7" to the right file.
        try (InputStream in = new URL(tv.uri).openStream()) {
            assertEquals("Movies/cast.mp4", new String(in.readAllBytes()));
        }
    }

    @Test
    public void castsAFolderOfMusicTrackByTrack() throws Exception {
        tvAndFileServer();
        LocalMusic[] tracks = new LocalMusic[2];
        for (int i = 0; i < 2; i++) {
            tracks[i] = file(new LocalMusic(), "Music/t" + i + ".mp3", "audio/mpeg", 60000, "/AudioItem-" + i);
            tracks[i].setTitle("歌曲" + i);
        }
        // Opens the player directly with the first track and the whole folder, without a list tap.
        Intent open = new Intent(app, MusicPlayerActivity.class).putExtra("args_music", tracks[0]).putExtra("args_folder", folder("audio/", tracks));
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        player.findViewById(R.id.remote).performClick();
        pickTheTv();
        assertTrue(await(() -> "PLAYING".equals(tv.state)));
        assertEquals(LocalHttpServer.getServerUrl(app) + "/AudioItem-0", tv.uri);

        // The next click is made only once DlnaManager reports remoting; the test then expects the
        // TV's URI to move to track 1 and the title to 歌曲1.
        assertTrue(await(() -> DlnaManager.getInstance().isRemoting()));
        player.findViewById(R.id.next).performClick();
        assertTrue(await(() -> tv.uri.endsWith("/AudioItem-1")));
        assertEquals("歌曲1", ((TextView) player.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void viewsAPhotoAndCastsItAndEachPhotoPagedTo() throws Exception {
        tvAndFileServer();
        // Photos have a duration of 0, and their uris carry a name after the id, which file()
        // strips from the id.
        LocalFile p1 = file(new LocalFile(), "DCIM/p1.jpg", "image/jpeg", 0, "/ImageItem-1-p1.jpg");
        LocalFile p2 = file(new LocalFile(), "DCIM/p2.jpg", "image/jpeg", 0, "/ImageItem-2-p2.jpg");
        Intent open = tap(folder("image/*", p1, p2), 0);
        LocalImagePreviewActivity preview = Robolectric.buildActivity(LocalImagePreviewActivity.class, open).setup().get();
        assertEquals("p1.jpg", preview.getTitle().toString());
        // The ViewPager is taken as the first child of the activity's content view.
        ViewPager pages = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, pages.getCurrentItem());

        shadowOf(preview).clickMenuItem(R.id.remote);
        pickTheTv();
        assertTrue(await(() -> tv.uri.endsWith("/ImageItem-1-p1.jpg") && "PLAYING".equals(tv.state)));

        // Paging to item 1 is expected both to retitle the screen and to cast the second photo to
        // the TV.
        pages.setCurrentItem(1);
        assertEquals("p2.jpg", preview.getTitle().toString());
        assertTrue(await(() -> tv.uri.endsWith("/ImageItem-2-p2.jpg")));
    }
}
