package com.cyveto.fengmi.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.chat.ChatManager;
import com.mineza.fengmi.api.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Notifications (action com.cyveto.fengmi.NOTIFICATIONS): the notices tab, a tap on a fan's notice. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void showsFansNoticesAndOpensTheFan() {
        SignIn.as("13800000001");
        ChatManager.getCounter().reset();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent("com.cyveto.fengmi.NOTIFICATIONS")).setup().get();
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = screen.findViewById(R.id.RecyclerView);
        SignIn.await(() -> list.getAdapter() != null && ((NotificationsAdapter) list.getAdapter()).getCount() > 0);
        NotificationsAdapter adapter = (NotificationsAdapter) list.getAdapter();
        assertEquals("关注了你", adapter.getItem(0).content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.USER", open.getAction());
        assertEquals(adapter.getItem(0).user.uid, ((User) open.getParcelableExtra("user")).uid);
    }
}
