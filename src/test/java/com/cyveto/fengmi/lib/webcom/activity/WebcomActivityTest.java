/*
 * Tests the video-call hub WebcomActivity against the stub server. It is signed in as 13800000001
 * with camera and audio permissions, and the activity is rebuilt before each test. The call-log
 * test deletes 9001's entry, checks the stub's Lives.CALLS, then taps 10002's row and checks the
 * outgoing-call intent. The contacts test switches tabs and expects one mutual contact, 10002. It
 * sets a remark, starts a call, and deletes the contact, which must drop only 10001's follow of
 * 10002. The helpers find the visible tab's list, locate call-log rows by uid, lay out rows and
 * poll.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.webcom.adapter.WebcomCallLogAdapter;
import com.cyveto.fengmi.lib.webcom.adapter.WebcomContactsAdapter;
import com.google.gson.JsonObject;
import com.mineza.fengmi.api.model.WebcomCallLog;
import com.mineza.fengmi.api.model.WebcomContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.Lives;
import stubserver.StubServer;

/** The video-call hub (个人 → video chat): its call log and contacts tabs, signed in as 10001. */
@RunWith(RobolectricTestRunner.class)
public class WebcomActivityTest {
    private WebcomActivity activity;

    @Before
    public void openHub() throws Exception {
        StubServer.start();
        SignIn.as("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(IntentLauncher.ACTION_WEBCOM).setClass(RuntimeEnvironment.getApplication(), WebcomActivity.class);
        activity = Robolectric.buildActivity(WebcomActivity.class, intent).setup().get();
    }

    @Test
    public void callLogListsDeletesAndCallsBack() {
        RecyclerView list = list();
        WebcomCallLogAdapter adapter = (WebcomCallLogAdapter) list.getAdapter();
        await(() -> index(adapter, "9001") >= 0 && index(adapter, "10002") >= 0);
        // The id is read before deleting, since the row is gone afterwards.
        String deleted = adapter.getItem(index(adapter, "9001")).id;

        row(list, index(adapter, "9001")).findViewById(R.id.delete_button).performClick();
        await(() -> index(adapter, "9001") < 0);
        // No log the stub keeps for 10001 may still have the deleted id.
        for (JsonObject log : Lives.CALLS.get("10001")) {
            assertFalse(deleted.equals(log.get("id").getAsString()));
        }

        row(list, index(adapter, "10002")).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebcomOutgoingActivity.class.getName(), call.getComponent().getClassName());
        // The outgoing intent must carry 10002 as its WebcomContacts extra.
        assertEquals("10002", ((WebcomContacts) call.getParcelableExtra("WebcomContacts")).uid);
    }

    @Test
    public void contactsAreMutualFollowsWithRemarkUnfollowAndCall() {
        activity.findViewById(R.id.layout_contacts).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = list();
        WebcomContactsAdapter adapter = (WebcomContactsAdapter) list.getAdapter();
        // One contact in the count, yet it is read at position 1, the same position the row clicks
        // below use.
        await(() -> adapter.getCount() == 1);
        assertEquals("10002", adapter.getContact(1).uid);

        row(list, 1).findViewById(R.id.comment_button).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.MessageText)).setText("小红");
        remark.findViewById(R.id.Ok).performClick();
        await(() -> "小红".equals(adapter.getContact(1).remark));
        // The remark must appear in the adapter and also be stored on the stub.
        assertEquals("小红", Lives.contactRemark("10001", "10002"));

        row(list, 1).findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebcomOutgoingActivity.class.getName(), call.getComponent().getClassName());

        row(list, 1).findViewById(R.id.delete_button).performClick();
        await(() -> adapter.getCount() == 0);
        // Deleting a contact removes only 10001's follow; 10002 still follows 10001.
        assertTrue(Lives.follows("10002", "10001"));
        assertFalse(Lives.follows("10001", "10002"));
        // Restores the follow in the stub's shared state so the contact is mutual again.
        Lives.follow("10001", "10002");
    }

    private RecyclerView list() {
        // Starts from the fragment in TabContent, and any visible fragment replaces it, with the
        // last visible one in the list winning.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.TabContent);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                tab = f;
            }
        }
        return (RecyclerView) tab.getView().findViewById(R.id.RecyclerView);
    }

    /**
     * Returns the first position whose log user has this uid, or -1; logs with no user are
     * skipped.
     */
    private static int index(WebcomCallLogAdapter adapter, String uid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            WebcomCallLog log = adapter.getItem(i);
            if (log.user != null && uid.equals(log.user.uid)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080 by 1920 measure and layout creates view holders for the visible positions
        // before one is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Same polling as elsewhere, up to 100 rounds of 50 ms, but without a final looper run and
     * with no failure message.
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
