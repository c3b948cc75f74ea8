/*
 * Tests the receiving side of a call: the signed-in callee 10002 gets commands sent by caller
 * client 10001 opened in the same process. A join command launches the incoming-call intent
 * carrying the caller and room; a leave command, or a join while audio is enabled, launches
 * nothing. WebcomManager is a shared singleton, so teardown switches audio back off for the next
 * test.
 */
package com.cyveto.fengmi.lib.webcom.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.IntentLauncher;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.webcom.WebcomCommand;
import com.mineza.lib.webcom.WebcomManager;
import com.mineza.lib.webcom.WebcomUser;
import com.mineza.lib.webcom.WebcomUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Receive an incoming call: the caller's IM client (10001) sends the call command over IM; the
 * signed-in callee (10002) gets the incoming-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCommandReceiverTest {
    /**
     * Read back after each command to see which intents were started.
     */
    private Application app;

    @Before
    public void signInCallee() {
        SignIn.as("13800000002");
        // The caller's client must be open before sendCommand can deliver anything to 10002.
        AVIMClient.getInstance("10001").open(null);
        app = RuntimeEnvironment.getApplication();
        // Clears intents started while signing in, so the assertions see only what the commands
        // launch.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void endCall() {
        WebcomManager.getInstance().setAudioEnabled(false);
    }

    @Test
    public void aCallCommandOpensTheIncomingScreen() {
        call(WebcomCommand.ACTION_JOIN);

        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertEquals(IntentLauncher.ACTION_WEBCOM_INCOMING, incoming.getAction());
        // The caller comes from the command's user: id 10001, nickname 蜂蜜小明.
        WebcomContacts caller = incoming.getParcelableExtra("WebcomContacts");
        assertEquals("10001", caller.uid);
        assertEquals("蜂蜜小明", caller.nickname);
        // The room comes from the command: roomName becomes roomname, and roomToken becomes
        // userroomtoken.
        WebcomRoom room = incoming.getParcelableExtra("WebcomRoom");
        assertEquals("room-10001-10002", room.roomname);
        assertEquals("token-10002", room.userroomtoken);
    }

    @Test
    public void otherCommandsAndCallsDuringACallDoNotRing() {
        call(WebcomCommand.ACTION_LEAVE);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Enabling audio is how this test stands for a call in progress; a join that arrives now
        // must not ring.
        WebcomManager.getInstance().setAudioEnabled(true);
        call(WebcomCommand.ACTION_JOIN);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Builds a command from 10001 for the fixed room and token, sends it to 10002 with no
     * callback, and runs the main looper so a launch posted by the receiver happens before the
     * caller asserts.
     */
    private static void call(int action) {
        WebcomUser caller = new WebcomUser();
        caller.id = "10001";
        caller.nickname = "蜂蜜小明";
        WebcomCommand command = new WebcomCommand();
        command.action = action;
        command.roomName = "room-10001-10002";
        command.roomToken = "token-10002";
        WebcomManager.getInstance().sendCommand(WebcomUtils.toIdList("10002"), caller, command, null);
        ShadowLooper.idleMainLooper();
    }
}
