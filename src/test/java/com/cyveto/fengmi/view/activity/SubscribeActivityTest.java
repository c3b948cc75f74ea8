package com.cyveto.fengmi.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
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

/** 我的订阅: the signed-in user's channels, and unsubscribing one through its more menu. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void unsubscribingRemovesTheChannel() throws Exception {
        SignIn.as("13800000002");
        Subscriptions.SUBS.put("10002", new LinkedHashSet<>(Arrays.asList("201", "301")));
        SubscribeActivity screen = Robolectric.setupActivity(SubscribeActivity.class);
        RecyclerView list = screen.findViewById(R.id.RecyclerView);
        SubscribeAdapter adapter = (SubscribeAdapter) list.getAdapter();
        for (int i = 0; i < 100 && adapter.getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("流行音乐台", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.RecyclerView);
        BaseRecyclerAdapter items = (BaseRecyclerAdapter) menu.getAdapter();
        for (int i = 0; i < items.getItemCount(); i++) {
            if (((FunctionBean) items.getItem(i)).id == 14) { // 取消订阅
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        for (int i = 0; i < 100 && adapter.getCount() > 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, adapter.getCount());
        assertEquals("301", adapter.getItem(0).id);
        assertFalse(Subscriptions.SUBS.get("10002").contains("201"));
        SignIn.out();
    }
}
