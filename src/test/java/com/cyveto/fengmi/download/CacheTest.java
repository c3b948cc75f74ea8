/*
 * Runs the offline-cache flow end to end. `AddCacheActivity` queues the ticked episodes from
 * `downloads.json` into the `DownloadManager` singleton. A real `DownloadService` fetches them
 * from the stub server. `MyCacheActivity` then lists, plays and deletes the finished files. Before
 * each test the service is created, bound and started, and the manager is emptied and initialised,
 * so every test begins with no downloads.
 */
package com.cyveto.fengmi.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.core.DownloadConfig;
import com.cyveto.bftv.download.core.DownloadManager;
import com.cyveto.bftv.download.core.service.DownloadService;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bf.cloud.android.playutils.BasePlayer;

import stubserver.StubServer;

/** The offline cache: adding episodes, the download service fetching them, managing and playing them. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * Robolectric's application for this test, used to start the service, create intents and reach
     * system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Parsed once for the class from the stub server's `downloads.json`, then passed to each
     * test's add-cache screen as a JSON string.
     */
    private static JsonArray episodes;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        episodes = JsonParser.parseString(StubServer.data("downloads.json")).getAsJsonObject().getAsJsonArray("episodes");
    }

    /** Starts the download service as InMiService does (the system's part: the service bound to its binder). */
    @Before
    public void startDownloadService() {
        // Leftover downloads from earlier tests are deleted first, because `DownloadManager` is a
        // singleton. The binder is then registered so `bindService` reaches this service instance.
        // Next the service is started and the manager initialised. Idling completes the binding.
        // Storage permission is granted last so files can be written.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        for (Download d : DownloadManager.getInstance().getDownloadList()) DownloadManager.getInstance().delete(d.id);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        app.startService(new Intent(app, DownloadService.class));
        DownloadManager.getInstance().init(new DownloadConfig.Builder(app).build());
        ShadowLooper.idleMainLooper();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private AddCacheActivity addCache(JsonArray list) {
        // The episode list travels as the JSON text of the array under "args_list".
        Intent intent = new Intent(app, AddCacheActivity.class).putExtra("args_list", list.toString());
        AddCacheActivity activity = Robolectric.buildActivity(AddCacheActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A `RecyclerView` creates view holders only after measure and layout. Without this,
        // `findViewHolderForAdapterPosition` returns null. The 480×800 box gives room for the rows
        // under test.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<Download> awaitFinished(int count) {
        // Polls until exactly `count` downloads are finished, then returns the whole list. Its
        // order is the order the rows were ticked.
        SignIn.await(() -> {
            int done = 0;
            for (Download d : DownloadManager.getInstance().getDownloadList()) if (d.isFinished()) done++;
            return done == count;
        });
        return DownloadManager.getInstance().getDownloadList();
    }

    @Test
    public void addsTickedEpisodesAndTheServiceFetchesThem() throws Exception {
        AddCacheActivity activity = addCache(episodes);
        assertTrue(((TextView) activity.findViewById(R.id.device_space)).getText().toString().startsWith("手机剩余空间："));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        // Row text combines the episode number and the episode title.
        assertEquals("第1集 山野之间 第1集", ((TextView) row(list, 0).itemView).getText().toString());

        // Rows 0 and 2 are ticked, so the toast reports 2 videos added.
        row(list, 0).itemView.performClick();
        row(list, 2).itemView.performClick();
        activity.findViewById(R.id.btn_cache_phone).performClick();
        assertEquals("已添加2个视频到缓存", ShadowToast.getTextOfLatestToast());

        List<Download> downloads = awaitFinished(2);
        assertEquals("dl-101", downloads.get(0).id);
        File file = new File(downloads.get(0).path);
        // The first file is 40960 bytes and starts with its own id on a line. The second file is
        // 8192 bytes, so each download saves the body the stub server sent for it.
        assertEquals(40960, file.length());
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("dl-101\n"));
        assertEquals(8192, new File(downloads.get(1).path).length());
    }

    @Test
    public void refusesEmptyPicksAndNoNetwork() {
        AddCacheActivity activity = addCache(episodes);
        // With nothing ticked, the screen refuses before it checks the network.
        activity.findViewById(R.id.btn_cache_phone).performClick();
        assertEquals("请先选择视频", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a ticked episode is still refused and nothing is queued.
        shadowOf(cm).setActiveNetworkInfo(null);
        row((RecyclerView) activity.findViewById(R.id.RecyclerView), 0).itemView.performClick();
        activity.findViewById(R.id.btn_cache_phone).performClick();
        assertEquals(app.getString(R.string.network_isconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadManager.getInstance().getDownloadList().isEmpty());
    }

    @Test
    public void managesCachedVideosAndPlaysOne() {
        AddCacheActivity activity = addCache(episodes);
        RecyclerView picks = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        row(picks, 0).itemView.performClick();
        row(picks, 1).itemView.performClick();
        activity.findViewById(R.id.btn_cache_phone).performClick();
        List<Download> downloads = awaitFinished(2);

        // The cache screen lists the two finished downloads, showing each name and the status
        // "缓存完成".
        MyCacheActivity cache = Robolectric.setupActivity(MyCacheActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) cache.findViewById(R.id.RecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("山野之间 第1集", ((TextView) row(list, 0).itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("缓存完成", ((TextView) row(list, 0).itemView.findViewById(R.id.path)).getText().toString());

        // A finished video plays from its file.
        row(list, 0).itemView.performClick();
        Intent play = shadowOf(cache).getNextStartedActivity();
        assertEquals(LocalPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The file's path is registered with `ShadowMediaPlayer` as 5000 ms long, so the player
        // can prepare from the file. Idling 300 ms lets it reach `PLAYING`.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(downloads.get(0).path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, play).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(BasePlayer.STATE.PLAYING, player.vodPlayer.getState());
        assertEquals("山野之间 第1集", ((TextView) player.findViewById(R.id.name)).getText().toString());

        TextView next = (TextView) cache.findViewById(R.id.Next);
        // `Next` toggles edit mode. Its text becomes "取消" and the bottom bar is shown.
        next.performClick();
        assertEquals("取消", next.getText().toString());
        assertEquals(View.VISIBLE, cache.findViewById(R.id.layout_bottom).getVisibility());
        cache.findViewById(R.id.btn_all).performClick();
        assertEquals("删除(2)", ((TextView) cache.findViewById(R.id.btn_delete)).getText().toString());
        // Unticking one row after select-all drops the count to 1 and sets `btn_all` back to "全选".
        row(list, 1).itemView.performClick();
        assertEquals("删除(1)", ((TextView) cache.findViewById(R.id.btn_delete)).getText().toString());
        assertEquals("全选", ((TextView) cache.findViewById(R.id.btn_all)).getText().toString());

        // Delete removes only the ticked row and its file, leaves the other file, and takes the
        // screen out of edit mode.
        cache.findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(downloads.get(0).path).exists());
        assertTrue(new File(downloads.get(1).path).exists());
        assertEquals("编辑", next.getText().toString());
        assertEquals(View.GONE, cache.findViewById(R.id.layout_bottom).getVisibility());
    }
}
