package com.cyveto.fengmi.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.view.holder.SubscribeDynamicHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The 订阅 tab: a guest's subscribed channels' newest videos, played in the row or opened. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionFeedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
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
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, list.getAdapter().getItemCount()); // the banner, three videos newest first, the footer
        assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscription_num)).getText().toString());
        SubscribeDynamicHolder row = (SubscribeDynamicHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("年度金曲", ((TextView) row.itemView.findViewById(R.id.video_name)).getText().toString());

        row.coverImage.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, row.coverImage.getVisibility());

        row.itemView.findViewById(R.id.channel_name).performClick();
        Intent carousel = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.CAROUSEL", carousel.getAction());
        assertTrue(carousel.getStringExtra("data").contains("\"carname\":\"流行音乐台\""));
        assertTrue(carousel.getStringExtra("data").contains("\"id\":\"201\""));

        row.itemView.findViewById(R.id.video_name).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.BFPLAYER", player.getAction());
        assertTrue(player.getStringExtra("args_video").contains("\"id\":\"5005\""));
        assertEquals("9002", player.getStringExtra("args_channeluid"));
    }

    @Test
    public void guestWithoutSubscriptionsSeesTheInviteWithoutAsking() throws Exception {
        StubServer server = StubServer.start();
        server.calls.clear();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_found).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentByTag("订阅").getView().findViewById(R.id.subscription_no_data).getVisibility());
        assertFalse(server.calls.contains("fm.sub.vlistbycarid"));
        main.findViewById(R.id.subscribe_button).performClick();
        assertEquals("com.cyveto.fengmi.SUCRIBE", shadowOf(main).getNextStartedActivity().getAction());
    }
}
