/*
 * Tests the add-subscription screen, started by its intent action, for a signed-in user and for a
 * guest. open waits until the first category's channels load, with 电影快报 in the first row. text and
 * awaitText read row labels by adapter position, so each check waits on what the list actually
 * shows. A signed-in subscription must reach the stub server's set for the account, while a
 * guest's is stored only in LocalCache with no subscribe request sent.
 */
package com.cyveto.fengmi.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.LocalCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import stubserver.Subscriptions;

/** 添加订阅: categories on the left, their channels with a subscribe mark on the right. */
@RunWith(RobolectricTestRunner.class)
public class SubscribePlusActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void signedInUserSubscribesAChannelOfACategory() throws Exception {
        SignIn.as("13800000001");
        Subscriptions.SUBS.remove("10001");
        SubscribePlusActivity screen = open();
        RecyclerView channels = screen.findViewById(R.id.plusDetailRecyclerView);
        // Row 1 is the channel subscribed below.
        assertEquals("经典老电影", text(channels, 1, R.id.plus_detail_port_showname));

        channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.plus_detail_checked_mark).performClick();
        // After the mark is tapped, the row's count text changes to 订阅：13 and the server records
        // id 102 for account 10001.
        awaitText(channels, 1, R.id.plus_detail_port_showtime, "订阅：13");
        assertTrue(Subscriptions.SUBS.get("10001").contains("102"));

        RecyclerView tabs = screen.findViewById(R.id.tabs_recyleView);
        // The second tab loads another category, whose first channel is 流行音乐台 and which has two
        // channels.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitText(channels, 0, R.id.plus_detail_port_showname, "流行音乐台");
        assertEquals(2, ((com.cyveto.fengmi.view.adapter.ChannelSubscribeAdapter) channels.getAdapter()).getCount());
        Subscriptions.SUBS.remove("10001");
        SignIn.out();
    }

    @Test
    public void guestSubscriptionIsKeptOnTheDevice() throws Exception {
        SignIn.out();
        // Empties the recorded request names so the final check sees only this test's calls.
        StubServer.start().calls.clear();
        SubscribePlusActivity screen = open();
        RecyclerView channels = screen.findViewById(R.id.plusDetailRecyclerView);

        // Row 2 of the first category is channel 103, as the stored ids then show.
        channels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.plus_detail_checked_mark).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("103", LocalCache.getInstance().getSubscribeIds());
        assertFalse(StubServer.start().calls.contains("fm.carousel.subscribe"));
    }

    private static SubscribePlusActivity open() throws Exception {
        SubscribePlusActivity screen = Robolectric.buildActivity(SubscribePlusActivity.class, new Intent("com.cyveto.fengmi.SUCRIBE")).setup().get();
        awaitText(screen.findViewById(R.id.plusDetailRecyclerView), 0, R.id.plus_detail_port_showname, "电影快报");
        return screen;
    }

    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null when that position is not laid out, so text
        // returns null instead of throwing and awaitText keeps polling.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static void awaitText(RecyclerView list, int position, int id, String expected) throws InterruptedException {
        // Up to 100 tries 50 ms apart, draining the main looper each time; when the wait runs out,
        // the final assertEquals reports the expected and last seen text.
        for (int i = 0; i < 100 && !expected.equals(text(list, position, id)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, text(list, position, id));
    }
}
