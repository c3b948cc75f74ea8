/*
 * Drives NotificationsActivity under Robolectric against StubServer: the notices list, the
 * signed-out and empty messages, and the channel chat tab with its unread badge. Each test signs
 * in or out through SignIn first, because the notices and the badge depend on the signed-in user.
 * The chat tests reset the ChatManager counter so counts from earlier tests do not leak in.
 * Results arrive asynchronously, so checks wait through SignIn.await instead of asserting straight
 * after setup. The chat test registers a message handler for FMChannelMessage and removes it in a
 * finally block, so later tests never receive its callbacks.
 */
package com.cyveto.fengmi.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.FMChannelMessage;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.chat.InputBarView;
import com.cyveto.lib.widget.indicator.TabsIndicator;
import com.mineza.fengmi.api.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Notifications (action com.cyveto.fengmi.NOTIFICATIONS): the notices tab, a tap on a fan's notice, my channel's chat. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void showsFansNoticesAndOpensTheFan() {
        // The signed-in number decides whose notices StubServer returns; this account is expected
        // to have at least one fan notice.
        SignIn.as("13800000001");
        ChatManager.getCounter().reset();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent("com.cyveto.fengmi.NOTIFICATIONS")).setup().get();
        // Page 0 is expected to be the notices list when the screen opens with this action.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = screen.findViewById(R.id.RecyclerView);
        // The adapter may be attached, or filled, only after the request completes, so both the
        // null check and a count above zero are awaited.
        SignIn.await(() -> list.getAdapter() != null && ((NotificationsAdapter) list.getAdapter()).getCount() > 0);
        NotificationsAdapter adapter = (NotificationsAdapter) list.getAdapter();
        assertEquals("关注了你", adapter.getItem(0).content);
        // Measuring and laying out at a fixed 480x800 gives the list real bounds; without this no
        // item views are bound and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // A tap on the row's item_layout is expected to start the USER screen, carrying the same
        // user as the notice, compared by uid.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.USER", open.getAction());
        assertEquals(adapter.getItem(0).user.uid, ((User) open.getParcelableExtra("user")).uid);
    }

    @Test
    public void signedOutOrWithoutNoticesTheListSaysSo() {
        // Signed out, the list shows 请先登录; this second account is expected to have no notices,
        // which shows 暂无通知.
        SignIn.out();
        assertEquals("请先登录", message(open()));
        SignIn.as("13800000003");
        assertEquals("暂无通知", message(open()));
    }

    /**
     * Each call builds a fresh activity, so each message read comes from its own screen.
     */
    private static NotificationsActivity open() {
        return Robolectric.buildActivity(NotificationsActivity.class, new Intent("com.cyveto.fengmi.NOTIFICATIONS")).setup().get();
    }

    private static String message(NotificationsActivity screen) {
        // The status text is the third child, at index 2, of the MessageView layout, so this read
        // depends on that layout's child order.
        TextView text = (TextView) ((LinearLayout) screen.findViewById(R.id.MessageView)).getChildAt(2);
        // Waits until the text has left the 正在加载... placeholder, so the string returned is the
        // final result.
        SignIn.await(() -> !"正在加载...".equals(text.getText().toString()));
        return text.getText().toString();
    }

    @Test
    public void myChannelBadgesWhileOnNoticesAndSendsToTheChannel() {
        SignIn.as("13800000001");
        ChatManager.getCounter().reset();
        // A second client, 10002, opens and joins conversation 10001, the signed-in owner's
        // channel, so it can send into the channel and receive from it.
        AVIMClient other = AVIMClient.getInstance("10002");
        other.open(null);
        AVIMConversation room = other.getConversation("10001");
        room.join(null);
        // the owner is a member of the channel's conversation
        AVIMClient.getInstance("10001").getConversation("10001").join(null);
        // A copy-on-write list is used because onMessage may add from another thread while await
        // reads the list.
        List<String> heard = new CopyOnWriteArrayList<>();
        AVIMMessageHandler handler = new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                // Only text messages delivered to the other client are kept, so the owner's own
                // client receiving the message does not satisfy the later check.
                if (client == other && message instanceof FMTextMessage) heard.add(((FMTextMessage) message).getText());
            }
        };
        AVIMMessageManager.registerMessageHandler(FMChannelMessage.class, handler);
        try {
            NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                    new Intent("com.cyveto.fengmi.NOTIFICATIONS")).setup().get();
            // The badge is the second TextView inside the first child of tab 1's indicator view,
            // so this path depends on TabsIndicator's view tree.
            TextView badge = (TextView) ((LinearLayout) ((LinearLayout) ((TabsIndicator) screen.findViewById(R.id.tabs))
                    .getChildAt(1)).getChildAt(0)).getChildAt(1);
            FMTextMessage hello = new FMTextMessage();
            hello.setText("在吗");
            hello.setUid("10002");
            hello.setUsername("追剧小红");
            // A message from the other member while the notices page is showing is expected to
            // raise the badge to exactly 1.
            room.sendMessage(hello, null);
            SignIn.await(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("1", badge.getText().toString());

            ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
            // After the switch to page 1, idling the main looper runs the queued page-change work,
            // after which the badge is expected to be GONE.
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, badge.getVisibility());
            InputBarView input = screen.findViewById(R.id.InputBarView);
            input.setText("我在");
            // onSendEvent is called directly with the input bar; the text must reach the other
            // client, and the field must then be empty.
            screen.onSendEvent(input);
            SignIn.await(() -> heard.contains("我在"));
            assertEquals("", input.getText().toString());
        } finally {
            // Unregistering in finally removes the handler even when an assertion above fails.
            AVIMMessageManager.unregisterMessageHandler(FMChannelMessage.class, handler);
        }
    }
}
