/*
 * Robolectric tests of being kicked offline when the same account's IM client opens on another
 * device. Each test signs 13800000002 in against the stub server and prepares a second client for
 * 10002 with the tag web. If MainActivity is in the foreground, an OfflineAlert appears that only
 * its button dismisses; if it is in the background, the app signs out and posts a notification.
 */
package com.cyveto.fengmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Kicked offline: the IM service reports the account signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAlertTest {
    /** The same account's IM client on another device (signed in on the web). */
    private AVIMClient elsewhere;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SignIn.as("13800000002");
        elsewhere = AVIMClient.getInstance("10002", "web");
    }

    @After
    public void signOut() {
        // Closes the second client and signs out, so the next test starts signed out with no
        // competing session.
        elsewhere.close(null);
        SignIn.out();
    }

    @Test
    public void inUseTheAlertShowsAndItsButtonSignsOutAndOpensLogin() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // Opening the second client causes the conflict, and idling the main looper delivers the
        // callbacks that follow.
        elsewhere.open(null);
        ShadowLooper.idleMainLooper();

        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfflineAlert.class.getName(), shown.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the alert is built from
        // that intent here.
        ActivityController<OfflineAlert> alert = Robolectric.buildActivity(OfflineAlert.class, shown).setup();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Back must not close the alert, and the user stays signed in until the button is pressed.
        alert.get().onBackPressed();
        assertFalse(alert.get().isFinishing());

        alert.get().findViewById(R.id.offline_dismiss).performClick();
        assertTrue(alert.get().isFinishing());
        // Sign-out is checked after the alert has been paused, stopped and destroyed, and the
        // login screen must be the next started activity.
        alert.pause().stop().destroy();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inTheBackgroundItSignsOutAndNotifies() {
        // pause and stop put the main screen in the background before the conflict arrives.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();

        elsewhere.open(null);
        ShadowLooper.idleMainLooper();

        assertFalse(AccountManager.getInstance().isLoggedIn());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 must have the title 异地登录 and a tap intent that opens
        // OfflineAlert.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("异地登录", shadowOf(notification).getContentTitle().toString());
        assertEquals(OfflineAlert.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
