/*
 * Tests the subscription list screen for a signed-in user, whose channels come from the stub
 * server's Subscriptions.SUBS, and for a guest, whose channel ids are kept in LocalCache. Both
 * open the screen through open, which waits for two rows, then remove the first row through its
 * more menu with unsubscribeFirstRow. Each then checks where the removal landed: in the server's
 * set for the account, or in the locally stored ids with no subscribe request sent to the server.
 */
package com.cyveto.fengmi.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.view.adapter.SubscribeAdapter;
import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashSet;

import stubserver.StubServer;
import stubserver.Subscriptions;

/** 我的订阅: the subscribed channels, and unsubscribing one through its more menu. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void unsubscribingRemovesTheChannel() throws Exception {
        SignIn.as("13800000002");
        // Server-side state for this account is 201 then 301, and 201 is expected as the first
        // row.
        Subscriptions.SUBS.put("10002", new LinkedHashSet<>(Arrays.asList("201", "301")));
        RecyclerView list = open();
        assertEquals("流行音乐台", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        // The count text for the first channel, 201.
        assertEquals("共1个节目", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count)).getText().toString());

        SubscribeAdapter adapter = unsubscribeFirstRow(list);

        assertEquals("301", adapter.getItem(0).id);
        assertFalse(Subscriptions.SUBS.get("10002").contains("201"));
        Subscriptions.SUBS.remove("10002");
        SignIn.out();
    }

    @Test
    public void guestChannelsComeFromTheDeviceAndLeaveIt() throws Exception {
        SignIn.out();
        LocalCache.getInstance().addSubscribe("202");
        LocalCache.getInstance().addSubscribe("101");
        // StubServer.start() returns the server whose calls list records request method names; it
        // is emptied so the check below sees only calls made by this test.
        StubServer.start().calls.clear();

        SubscribeAdapter adapter = unsubscribeFirstRow(open());

        // 202 remains, so the removed first row was 101, the id added last.
        assertEquals("202", adapter.getItem(0).id);
        // Unsubscribing as a guest rewrites the stored ids, leaving only "202".
        assertEquals("202", LocalCache.getInstance().getSubscribeIds());
        assertFalse(StubServer.start().calls.contains("fm.carousel.subscribe"));
    }

    private static RecyclerView open() throws InterruptedException {
        RecyclerView list = Robolectric.setupActivity(SubscribeActivity.class).findViewById(R.id.RecyclerView);
        // Polls up to 100 times 50 ms while the adapter has fewer than two rows, draining the main
        // looper so loaded data reaches the adapter; the assertion then requires exactly two.
        for (int i = 0; i < 100 && ((SubscribeAdapter) list.getAdapter()).getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, ((SubscribeAdapter) list.getAdapter()).getCount());
        return list;
    }

    /** more → 取消订阅 on the first row; waits until the row is gone. */
    private static SubscribeAdapter unsubscribeFirstRow(RecyclerView list) throws InterruptedException {
        SubscribeAdapter adapter = (SubscribeAdapter) list.getAdapter();
        // Idling lets the more menu dialog appear before it is looked up as the latest dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.RecyclerView);
        BaseRecyclerAdapter items = (BaseRecyclerAdapter) menu.getAdapter();
        // Menu items are matched by their id rather than by position, and only the item with id 14
        // is clicked.
        for (int i = 0; i < items.getItemCount(); i++) {
            if (((FunctionBean) items.getItem(i)).id == 14) { // 取消订阅
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Removal finishes asynchronously, so this waits up to about 5 s for the count to drop to
        // one.
        for (int i = 0; i < 100 && adapter.getCount() > 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, adapter.getCount());
        return adapter;
    }
}
