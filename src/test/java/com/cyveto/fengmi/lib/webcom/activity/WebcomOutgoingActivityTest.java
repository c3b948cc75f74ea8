/*
 * Tests an outgoing video call by running a second IM client, 10002, in the same process as the
 * callee and collecting the JSON commands it receives. Setup starts the stub server, signs in as
 * 13800000001, grants camera and microphone, opens client 10002 and then registers the collecting
 * handler; teardown unregisters it. The test opens the call screen for contact 10002 and waits for
 * the ringing command (action 201) with the room name and caller id. It then sends action 203 back
 * from 10002 and waits for the in-call status and the server's call record. Last, it hangs up and
 * waits for the leave command and the activity finishing.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.lib.webcom.WebcomCommand;
import com.mineza.lib.webcom.WebcomManager;
import com.mineza.lib.webcom.WebcomUser;
import com.mineza.lib.webcom.WebcomUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.Lives;
import stubserver.StubServer;

/**
 * Place an outgoing call: the caller is the signed-in app (10001), the callee is a second IM
 * client (10002) that receives the commands over IM and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebcomOutgoingActivityTest {
    /** The commands the callee's IM client received. */
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    /**
     * Registered for every typed message in the process, so it also sees what the caller's own
     * client 10001 receives; the client-id check keeps only the callee's messages in the list.
     */
    private final AVIMMessageHandler callee = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            if ("10002".equals(client.getClientId()) && message instanceof AVIMTextMessage) {
                // Each text is parsed as a JSON object holding "command" and "user" objects; a
                // text that is not a JSON object throws inside the handler.
                received.add(JsonParser.parseString(((AVIMTextMessage) message).getText()).getAsJsonObject());
            }
        }
    };

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        SignIn.as("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The callee's client has to be open before the activity sends its first command, or the
        // ring would not be delivered to it.
        AVIMClient.getInstance("10002").open(null);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, callee);
    }

    @After
    public void stopListening() {
        // The message manager is static, so without this a handler from an earlier test would keep
        // adding to its own list in later tests.
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, callee);
    }

    @Test
    public void ringsTheCalleeConnectsOnAnswerAndHangsUp() {
        WebcomContacts contact = new WebcomContacts();
        contact.uid = "10002";
        contact.nickname = "追剧小红";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebcomOutgoingActivity.class).putExtra("WebcomContacts", contact);
        WebcomOutgoingActivity call = Robolectric.buildActivity(WebcomOutgoingActivity.class, intent).setup().get();
        assertEquals("追剧小红", ((TextView) call.findViewById(R.id.user_name)).getText().toString());

        // The first command the activity sends after setup carries action 201; the await is needed
        // because it arrives through the IM client.
        await(() -> command(201) != null);
        assertEquals("room-10001-10002", command(201).getAsJsonObject("command").get("roomName").getAsString());
        assertEquals("10001", command(201).getAsJsonObject("user").get("id").getAsString());
        assertTrue(WebcomManager.getInstance().isInCall());

        answer(203); // the callee accepts (WebcomIncomingPresenter sends 203)
        TextView status = (TextView) call.findViewById(R.id.status_text);
        await(() -> "通话中".equals(status.getText().toString()));
        // The stub server keeps calls per caller id; the first call of 10001 turns to status "1"
        // once the answer has gone through.
        await(() -> "1".equals(Lives.CALLS.get("10001").get(0).get("status").getAsString()));

        call.findViewById(R.id.hangup_button).performClick();
        // Both must hold: the leave command reached 10002 and the screen is closing.
        await(() -> command(WebcomCommand.ACTION_LEAVE) != null && call.isFinishing());
    }

    /**
     * Scans in arrival order and returns the first command with the given action, so a repeated
     * action yields its earliest copy; returns null when none has arrived.
     */
    private JsonObject command(int action) {
        for (JsonObject c : received) {
            if (c.getAsJsonObject("command").get("action").getAsInt() == action) {
                return c;
            }
        }
        return null;
    }

    /**
     * Sends as user 10002 to 10001 through the same manager the app uses; only the action is set
     * and no callback is passed.
     */
    private static void answer(int action) {
        WebcomUser me = new WebcomUser();
        me.id = "10002";
        WebcomCommand command = new WebcomCommand();
        command.action = action;
        WebcomManager.getInstance().sendCommand(WebcomUtils.toIdList("10001"), me, command, null);
    }

    /**
     * Polls up to 100 times, running the main looper's posted work and sleeping 50 ms between
     * tries, so it waits about 5 seconds; the final assert makes a timeout fail the test.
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
