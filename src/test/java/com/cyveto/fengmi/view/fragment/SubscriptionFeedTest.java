/*
 * Tests the 订阅 tab reached through menu_found, always as a guest because the Before method signs
 * out. With local subscriptions the tab asks the stub server for the channels' videos and shows a
 * banner, the video rows and a footer. A row's cover starts inline playback through MediaPlayer,
 * its channel and video names start other screens, and its more menu sends a report. Without local
 * subscriptions the tab shows the invite and makes no video-list request. Started intents are read
 * with getNextStartedActivity, which removes each intent as it returns it, and players through
 * ShadowMediaPlayer's create listener.
 */
package com.cyveto.fengmi.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.view.holder.SubscribeDynamicHolder;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.Carousels;
import stubserver.StubServer;

/** The 订阅 tab: a guest's subscribed channels' newest videos, played in the row or opened. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionFeedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void asGuest() {
        SignIn.out();
    }

    @Test
    public void feedPlaysARowAndOpensItsChannelAndVideo() throws Exception {
        LocalCache.getInstance().addSubscribe("101");
        LocalCache.getInstance().addSubscribe("201");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_found).performClick();
        ShadowLooper.idleMainLooper();
        View feed = main.getSupportFragmentManager().findFragmentByTag("订阅").getView();
        RecyclerView list = feed.findViewById(R.id.RecyclerView);
        // The wait ends once two items exist, so the assertion of five relies on the rows arriving
        // in one update.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, list.getAdapter().getItemCount()); // the banner, three videos newest first, the footer
        // The banner shows the number of subscribed channels, here the two ids added above.
        assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscription_num)).getText().toString());
        SubscribeDynamicHolder row = (SubscribeDynamicHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("年度金曲", ((TextView) row.itemView.findViewById(R.id.video_name)).getText().toString());

        String stream = "http://play.host.example:8080/media/F1001-720.mp4"; // the cloud address resolved, at most 720p
        // ShadowMediaPlayer only prepares sources it has media info for; this gives the stream a
        // 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created, so the test can read the first one's
        // data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        row.coverImage.performClick();
        // Waits until a player exists and has been given a source, which happens only after the
        // stream address is resolved.
        for (int i = 0; i < 100 && (players.isEmpty() || players.get(0).getDataSource() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Playing inline hides the cover while keeping its space in the layout.
        assertEquals(View.INVISIBLE, row.coverImage.getVisibility());
        assertEquals(DataSource.toDataSource(stream), players.get(0).getDataSource());

        row.itemView.findViewById(R.id.channel_name).performClick();
        // The channel name opens the carousel screen with the channel serialized as JSON in the
        // data extra; this row belongs to channel 201.
        Intent carousel = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.CAROUSEL", carousel.getAction());
        assertTrue(carousel.getStringExtra("data").contains("\"carname\":\"流行音乐台\""));
        assertTrue(carousel.getStringExtra("data").contains("\"id\":\"201\""));

        row.itemView.findViewById(R.id.video_name).performClick();
        // This is the next started intent, since the carousel one was already taken from the
        // queue.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.BFPLAYER", player.getAction());
        assertTrue(player.getStringExtra("args_video").contains("\"id\":\"5005\""));
        // Video 5005 and uid 9002 are the same pair the report test below sends as videoid and
        // liveuid.
        assertEquals("9002", player.getStringExtra("args_channeluid"));
    }

    @Test
    public void moreReportsTheVideoAgainstItsPublisher() throws Exception {
        LocalCache.getInstance().addSubscribe("201");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_found).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("订阅").getView().findViewById(R.id.RecyclerView);
        // Waits only until the first video row exists, since its more button is clicked next.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(1) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.RecyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // Menu items are matched by their id, and only the item with id 9 is clicked.
            if (((FunctionBean) ((BaseRecyclerAdapter) menu.getAdapter()).getItem(i)).id == 9) { // 举报
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Cleared just before choosing a reason, so the first recorded report is this one.
        Carousels.REPORTS.clear();
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        // This loop sleeps without draining the main looper, so it relies on the report reaching
        // the stub server without further main-thread work.
        for (int i = 0; i < 100 && Carousels.REPORTS.isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals("9002", Carousels.REPORTS.get(0).get("liveuid"));
        assertEquals("5005", Carousels.REPORTS.get(0).get("videoid"));
        // The type sent for the reason at position 0.
        assertEquals("1", Carousels.REPORTS.get(0).get("type"));
    }

    @Test
    public void guestWithoutSubscriptionsSeesTheInviteWithoutAsking() throws Exception {
        StubServer server = StubServer.start();
        // Emptied so the absence check covers only requests made while this test runs.
        server.calls.clear();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_found).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentByTag("订阅").getView().findViewById(R.id.subscription_no_data).getVisibility());
        assertFalse(server.calls.contains("fm.sub.vlistbycarid"));
        main.findViewById(R.id.subscribe_button).performClick();
        // The invite's button starts the same action the add-subscription test uses to open its
        // screen.
        assertEquals("com.cyveto.fengmi.SUCRIBE", shadowOf(main).getNextStartedActivity().getAction());
    }
}
