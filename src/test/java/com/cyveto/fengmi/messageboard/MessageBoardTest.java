/*
 * Drives the TV message board against the stub MessageBoard server. A template card on
 * LeaveMessageActivity is filled in, and sending it starts TVFriendsActivity with a
 * MessageBoardResult. Picking a friend there sends the message at once or at a time chosen in a
 * picker. The server's SENT map, keyed by friend uid and holding a list of field maps for each, is
 * where every test reads what arrived. Each test signs in as the same user and clears SENT first.
 */
package com.cyveto.fengmi.messageboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.guide.GuideMessageBoardActivity;
import com.cyveto.fengmi.messageboard.activity.LeaveMessageActivity;
import com.cyveto.fengmi.messageboard.activity.TVFriendsActivity;
import com.cyveto.fengmi.messageboard.model.MessageBoardResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import stubserver.MessageBoard;

/** The TV message board: write on a template, pick a TV friend, send now or at a picked time. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    @Before
    public void signIn() {
        SignIn.as("13800000001");
        // SENT keeps entries between tests, so it is cleared before each one.
        MessageBoard.SENT.clear();
    }

    @Test
    public void leavesAMessageOnATvFriendsScreen() {
        // With the guide flag off, opening the board must first start the guide screen.
        Settings2.getInstance().putBoolean(Settings2.KEY_GUIDE_MESSAGE_SHOWN, false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_account).performClick();
        ShadowLooper.idleMainLooper();
        // After the account menu click is idled, the account fragment is found by its tag 个人 and
        // its message-board entry is clicked.
        main.getSupportFragmentManager().findFragmentByTag("个人").getView().findViewById(R.id.usercenter_message_board).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(IntentLauncher.ACTION_LEAVE_MESSAGE, open.getAction());

        LeaveMessageActivity board = Robolectric.buildActivity(LeaveMessageActivity.class, open).setup().get();
        Intent guide = shadowOf(board).getNextStartedActivity();
        assertEquals(GuideMessageBoardActivity.class.getName(), guide.getComponent().getClassName());
        // The guide's ok button sets the flag, so the guide is not shown again.
        Robolectric.buildActivity(GuideMessageBoardActivity.class, guide).setup().get().findViewById(R.id.ok).performClick();
        assertTrue(Settings2.getInstance().hasGuideMessageShown());

        RecyclerView templates = board.findViewById(R.id.DiscreteScrollView);
        // Templates load asynchronously; the first card is filled once the carousel has rows.
        SignIn.await(() -> templates.getChildCount() > 0);
        View card = templates.findViewHolderForAdapterPosition(0).itemView;
        fill(card, "奶奶", "生日快乐", "小明");
        board.findViewById(R.id.tv_send).performClick();
        Intent pick = shadowOf(board).getNextStartedActivity();
        MessageBoardResult result = (MessageBoardResult) pick.getSerializableExtra("args_message");
        // The filled template goes on through the args_message extra; the first card's cid is t1.
        assertEquals("t1", result.cid);

        TVFriendsActivity friends = Robolectric.buildActivity(TVFriendsActivity.class, pick).setup().get();
        RecyclerView list = friends.findViewById(R.id.RecyclerView);
        SignIn.await(() -> list.getChildCount() >= 2);
        // The first friend row is uid 10002 in the stub data.
        list.getChildAt(0).performClick();
        friends.findViewById(R.id.immediately_send).performClick();
        SignIn.await(() -> MessageBoard.SENT.containsKey("10002"));
        Map<String, String> sent = MessageBoard.SENT.get("10002").get(0);
        // All fields are checked as one string: sender uid 10001, template t1, then receiver,
        // content and sender name in that order.
        assertEquals("10001 t1 奶奶 生日快乐 小明", sent.get("uid") + " " + sent.get("cid") + " " + sent.get("toname") + " " + sent.get("content") + " " + sent.get("fromname"));
        // An immediate send carries an empty stime.
        assertEquals("", sent.get("stime"));

        // the app's reply comes back on its own thread, then the screen closes after a moment
        SignIn.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return friends.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        // The picker's OK result is handed back to the board by hand, which must then clear the
        // card's receiver field.
        shadowOf(board).receiveResult(pick, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("", ((EditText) card.findViewById(R.id.et_receive)).getText().toString());
    }

    @Test
    public void sendsAtAPickedTimeButNotAPastOne() {
        TVFriendsActivity friends = friendsFor("t2");
        RecyclerView list = friends.findViewById(R.id.RecyclerView);
        // The second friend row is uid 10003.
        list.getChildAt(1).performClick();

        // Yesterday at 10:30 is in the past, so the send is refused and nothing reaches the
        // server.
        pickTime(friends, -1);
        assertEquals("发送失败，您选择时间已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(MessageBoard.SENT.isEmpty());

        long expected = pickTime(friends, 1);
        SignIn.await(() -> MessageBoard.SENT.containsKey("10003"));
        // The scheduled time reaches the server in whole seconds, matching what pickTime returned.
        assertEquals(String.valueOf(expected), MessageBoard.SENT.get("10003").get(0).get("stime"));
    }

    @Test
    public void refusesIncompleteFormsAndUnknownTemplates() {
        // Guide flag set so the board opens straight to its templates.
        Settings2.getInstance().putBoolean(Settings2.KEY_GUIDE_MESSAGE_SHOWN, true);
        LeaveMessageActivity board = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        RecyclerView templates = board.findViewById(R.id.DiscreteScrollView);
        SignIn.await(() -> templates.getChildCount() > 0);
        View card = templates.findViewHolderForAdapterPosition(0).itemView;
        // Each row is receiver, content, sender and the expected toast; every row leaves exactly
        // one field empty.
        String[][] forms = {{"", "内容", "我", "收件人不能为空"}, {"你", "", "我", "内容不能为空"}, {"你", "内容", "", "发件人不能为空"}};
        for (String[] form : forms) {
            fill(card, form[0], form[1], form[2]);
            board.findViewById(R.id.tv_send).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
            // A refused form must not start the friend picker.
            assertNull(shadowOf(board).getNextStartedActivity());
        }

        // A template id the server does not know is only refused once the message is sent.
        TVFriendsActivity friends = friendsFor("no-such-template");
        friends.findViewById(R.id.immediately_send).performClick();
        ShadowLooper.idleMainLooper();
        // Sending with no friend selected is refused before anything reaches the server.
        assertEquals("请选择收信人", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) friends.findViewById(R.id.RecyclerView)).getChildAt(0).performClick();
        friends.findViewById(R.id.immediately_send).performClick();
        SignIn.await(() -> "留言板模板不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MessageBoard.SENT.isEmpty());
        // The server's refusal leaves the picker open.
        assertFalse(friends.isFinishing());
    }

    private static TVFriendsActivity friendsFor(String cid) {
        // Builds the data the board would pass on, so a test can start at the friend picker
        // without filling a template card.
        MessageBoardResult result = new MessageBoardResult();
        result.cid = cid;
        result.toName = "爸爸";
        result.content = "早点休息";
        result.fromName = "小明";
        Intent intent = new Intent().putExtra("args_message", result);
        TVFriendsActivity friends = Robolectric.buildActivity(TVFriendsActivity.class, intent).setup().get();
        RecyclerView list = friends.findViewById(R.id.RecyclerView);
        // At least two friend rows are awaited, since tests click rows 0 and 1.
        SignIn.await(() -> list.getChildCount() >= 2);
        return friends;
    }

    /** Picks 10:30 on the day `days` from today in the time picker; returns that time in seconds. */
    private static long pickTime(TVFriendsActivity friends, int days) {
        friends.findViewById(R.id.timing_send).performClick();
        ShadowLooper.idleMainLooper();
        // The picker is the dialog fragment tagged SUBLIME_PICKER; its root's first child is used
        // as the date picker and its second as the time picker.
        ViewGroup picker = (ViewGroup) ((DialogFragment) friends.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER")).getView();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so -1 or 1 gives the true neighbouring day.
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 30);
        // Seconds and milliseconds are zeroed so the result is exact: 10:30:00.000 in milliseconds
        // divides by 1000 with no remainder.
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        ((DatePicker) picker.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.getChildAt(1)).setHour(10);
        ((TimePicker) picker.getChildAt(1)).setMinute(30);
        // button1 is the dialog's positive button, which confirms the picked time.
        picker.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        return day.getTimeInMillis() / 1000;
    }

    /**
     * Sets the receiver, content and sender fields of one template card.
     */
    private static void fill(View card, String to, String content, String from) {
        ((EditText) card.findViewById(R.id.et_receive)).setText(to);
        ((EditText) card.findViewById(R.id.et_desc)).setText(content);
        ((EditText) card.findViewById(R.id.et_send)).setText(from);
    }
}
