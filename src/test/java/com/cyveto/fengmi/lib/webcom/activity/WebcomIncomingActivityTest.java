/*
 * Tests the incoming-call screen with the app signed in as the callee, 10002. An IM client opened
 * for 10001 acts as the caller, and a registered handler records the command actions that reach
 * it. The first test builds the screen with contact and room extras, answers, and waits for action
 * 203. It then hangs up and waits for action 202 and for the screen to finish. A second test shows
 * that without a room extra the screen finishes at once.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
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
import com.cyveto.fengmi.config.IntentLauncher;
import com.google.gson.JsonParser;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;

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

/**
 * Receive a call: the signed-in app (10002) shows the incoming screen for a call from 10001, whose
 * IM client hears the answer and the hang-up.
 */
@RunWith(RobolectricTestRunner.class)
public class WebcomIncomingActivityTest {
    /** The command actions the caller's IM client received. */
    private final List<Integer> received = new CopyOnWriteArrayList<>();
    /**
     * Keeps only text messages to client 10001, parses their text as JSON and records the int at
     * command.action.
     */
    private final AVIMMessageHandler caller = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            if ("10001".equals(client.getClientId()) && message instanceof AVIMTextMessage) {
                received.add(JsonParser.parseString(((AVIMTextMessage) message).getText()).getAsJsonObject()
                        .getAsJsonObject("command").get("action").getAsInt());
            }
        }
    };

    @Before
    public void signInCallee() {
        SignIn.as("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Opens the caller's client with no callback before the handler is registered, so messages
        // addressed to 10001 can reach it.
        AVIMClient.getInstance("10001").open(null);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, caller);
    }

    @After
    public void stopListening() {
        // The handler registry is static, so without unregistering, this instance's handler would
        // keep recording during later tests.
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, caller);
    }

    @Test
    public void answeringConnectsAndHangingUpTellsTheCaller() {
        WebcomContacts contact = new WebcomContacts();
        contact.uid = "10001";
        contact.nickname = "蜂蜜小明";
        WebcomRoom room = new WebcomRoom();
        room.roomname = "room-10001-10002";
        room.userroomtoken = "user-10001-10002";
        Intent intent = new Intent(IntentLauncher.ACTION_WEBCOM_INCOMING).setClass(RuntimeEnvironment.getApplication(), WebcomIncomingActivity.class)
                .putExtra("WebcomContacts", contact).putExtra("WebcomRoom", room);
        WebcomIncomingActivity incoming = Robolectric.buildActivity(WebcomIncomingActivity.class, intent).setup().get();
        assertEquals("蜂蜜小明", ((TextView) incoming.findViewById(R.id.user_name)).getText().toString());

        incoming.findViewById(R.id.answer_call_button).performClick();
        // Answering must send action 203 to the caller and show the in-call function buttons.
        await(() -> received.contains(203));
        assertEquals(View.VISIBLE, incoming.findViewById(R.id.layout_function_button).getVisibility());

        incoming.findViewById(R.id.hangup_button).performClick();
        // Hanging up must send action 202 and finish the screen.
        await(() -> received.contains(202) && incoming.isFinishing());
    }

    @Test
    public void missingRoomClosesTheScreen() {
        WebcomContacts contact = new WebcomContacts();
        contact.uid = "10001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebcomIncomingActivity.class).putExtra("WebcomContacts", contact);
        // With no WebcomRoom extra, the screen is already finishing right after setup.
        assertTrue(Robolectric.buildActivity(WebcomIncomingActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, running the main looper each round, then asserts
     * with no message.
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
