/*
 * Tests live broadcasting end to end against the stub server. The main screen's live button opens
 * LiveActivity; starting it with a title makes the server store the live under host 10001 and the
 * "live" fragment appear. A viewer, IM client 10002, joins the live's chat conversation: the
 * host's line reaches it once and shows once on the host, and a viewer line adds one row. Backing
 * out and confirming ends the live and shows a summary dialog; dismissing it finishes the
 * activity. A second test covers a denied microphone and a signed-out user, where the live screen
 * never opens.
 */
package com.cyveto.fengmi.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi._playerui.ChatRoomView;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.chat.InputBarView;
import com.cyveto.fengmi.live.adapter.LiveChatAdapter;
import com.cyveto.fengmi.config.IntentLauncher;
import com.veltetia.joker.dialog.DialogUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.Lives;
import stubserver.StubServer;

/** Broadcast live from the phone: MainActivity's live button to the end-of-live summary. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        SignIn.as("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void broadcastFromTheLiveButtonToTheSummary() {
        // Tapping the live button only starts an intent; the activity is then built from that
        // intent.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_live).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The start button is checked only after the looper runs the setup work posted by the
        // activity.
        assertTrue(live.findViewById(R.id.start_live).isEnabled());
        ((EditText) live.findViewById(R.id.live_title)).setText("周末观影");
        live.findViewById(R.id.start_live).performClick();
        // The "live" fragment is added once the server has accepted the start.
        await(() -> live.getSupportFragmentManager().findFragmentByTag("live") != null);
        // The server stores the live by host id, with the typed title and orientation "1".
        assertEquals("周末观影", Lives.LIVES.get("10001").get("title"));
        assertEquals("1", Lives.LIVES.get("10001").get("orientation"));

        // The live chat: a viewer (IM client 10002) in the broadcast's conversation and the host.
        String chatId = Lives.LIVES.get("10001").get("chatid");
        // Written from IM callbacks and read by the await, so it uses a thread-safe list.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Filters by client 10002, because a handler registered here also gets what the host's own
        // client receives.
        AVIMMessageHandler viewer = new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                if ("10002".equals(client.getClientId()) && message instanceof AVIMTextMessage) {
                    heard.add(((AVIMTextMessage) message).getText());
                }
            }
        };
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, viewer);
        // The chat id comes from the server's record of the live, so the viewer joins the same
        // conversation the host writes to.
        AVIMConversation viewerChat = AVIMClient.getInstance("10002").getConversation(chatId);
        AVIMClient.getInstance("10002").open(null);
        viewerChat.join(null);
        ((InputBarView) live.findViewById(R.id.InputBarView)).getEditText().setText("大家好");
        live.findViewById(R.id.input_send).performClick();
        // The host's message has to reach the viewer through IM before the host's list is checked.
        await(() -> heard.contains("大家好"));
        // Searches the live fragment's view tree for the chat list; the looper runs once more so
        // pending list updates land.
        ChatRoomView chat = find(live.getSupportFragmentManager().findFragmentByTag("live").getView());
        ShadowLooper.idleMainLooper();
        // the host's own line shows once, as the viewer gets it once
        assertEquals(1, ((LiveChatAdapter) chat.getAdapter()).getMessages().stream()
                .filter(m -> m instanceof FMTextMessage && "大家好".equals(((FMTextMessage) m).getText())).count());
        // The viewer also heard the host's line exactly once.
        assertEquals(1, heard.stream().filter("大家好"::equals).count());
        // Takes the current row count, so one viewer message must add exactly one row.
        int shown = chat.getAdapter().getItemCount();
        FMTextMessage hello = new FMTextMessage();
        hello.setText("主播好");
        viewerChat.sendMessage(hello, null);
        await(() -> chat.getAdapter().getItemCount() == shown + 1);
        // Unregistered here, since the message manager is static and the handler would outlive the
        // test.
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, viewer);

        // Back asks for confirmation first; its positive button ends the live.
        live.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive).performClick();
        // The summary is a DialogUser; once it shows, the server has already dropped the live.
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogUser);
        assertFalse(Lives.LIVES.containsKey("10001"));
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        // The activity finishes only after the summary is dismissed.
        summary.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(live.isFinishing());
    }

    @Test
    public void signedOutOrDeniedDoesNotOpenTheLiveScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_live).performClick();
        // With a permission missing, the live button asks for permissions instead of opening the
        // screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Feeds the result back with request code 4, granting camera but denying microphone.
        main.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Drains every intent started so far and checks that none opens LiveActivity.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains(LiveActivity.class.getName()));
        }

        // Once signed out, the live button leads to login instead.
        SignIn.out();
        main.findViewById(R.id.menu_live).performClick();
        assertEquals(IntentLauncher.ACTION_LOGIN, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Depth-first search that returns the first ChatRoomView at or below the view, or null when
     * there is none.
     */
    private static ChatRoomView find(View view) {
        if (view instanceof ChatRoomView) {
            return (ChatRoomView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ChatRoomView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Up to 100 rounds of running the main looper and sleeping 50 ms, about 5 seconds, then a
     * final assert so a timeout fails.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
