/*
 * Checks that GetuiPushReceiver, given a client-id broadcast while a user is signed in, gets that
 * id recorded under the user's uid in Misc.PUSH_CLIENTS. Signing out after each test keeps the
 * signed-in user from carrying into other tests.
 */
package com.cyveto.fengmi.receiver;

import android.content.Intent;

import com.cyveto.fengmi.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Misc;

/** The push service gives this phone its client id: it is bound to the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class GetuiPushReceiverTest {

    @After
    public void signOut() {
        SignIn.out();
    }

    @Test
    public void theClientIdIsBoundToTheSignedInUser() {
        SignIn.as("13800000001");

        // Action 10002 with a clientid extra is the broadcast handled here; the binding completes
        // asynchronously, hence the await on the 10001 entry.
        new GetuiPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.igexin.sdk.action.fengmi")
                .putExtra("action", 10002).putExtra("clientid", "getui-phone-1"));

        SignIn.await(() -> "getui-phone-1".equals(Misc.PUSH_CLIENTS.get("10001")));
    }
}
