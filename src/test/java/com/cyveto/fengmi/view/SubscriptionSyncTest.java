/*
 * Tests that signing in after subscribing as a guest offers to upload the device's subscriptions,
 * and that nothing is offered when there are none. Subscriptions.SUBS holds each account's
 * server-side subscriptions keyed by user id, and each test signs out at its end so the next one
 * starts as a guest.
 */
package com.cyveto.fengmi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.LocalCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import stubserver.StubServer;
import stubserver.Subscriptions;

/** After signing in on the main screen, a guest's subscriptions are offered for upload. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void guestSubscriptionsAreUploadedAfterLogin() throws Exception {
        SignIn.out();
        // Clears the account's server set so the wait below counts only uploaded ids.
        Subscriptions.SUBS.remove("10003");
        LocalCache.getInstance().addSubscribe("101");
        LocalCache.getInstance().addSubscribe("301");
        Robolectric.setupActivity(MainActivity.class);

        SignIn.as("13800000003");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否同步订阅信息", ((TextView) ask.findViewById(R.id.MessageText)).getText().toString());
        ask.findViewById(R.id.positive).performClick();
        // Polls up to 100 times 50 ms, about 5 s, draining the main looper so upload callbacks
        // run, until the account holds both ids.
        for (int i = 0; i < 100 && Subscriptions.SUBS.getOrDefault("10003", Set.of()).size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Set.equals ignores order, so this checks the two ids, not their sequence.
        assertEquals(new LinkedHashSet<>(Arrays.asList("301", "101")), Subscriptions.SUBS.get("10003"));
        Subscriptions.SUBS.remove("10003");
        SignIn.out();
    }

    @Test
    public void nothingIsOfferedWithoutLocalSubscriptions() {
        SignIn.out();
        Robolectric.setupActivity(MainActivity.class);
        // Clears the dialogs from startup, so any dialog found afterwards must come from signing
        // in.
        ShadowDialog.reset();

        SignIn.as("13800000003");

        assertNull(ShadowDialog.getLatestDialog());
        SignIn.out();
    }
}
