/*
 * Tests nickname search: an empty search adds no results, a search for 音乐 waits for the stub
 * server's one match, uid 9002, and tapping that row's call button opens the outgoing-call screen
 * with the match as its contact. The list must be laid out before its row views exist.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.lib.webcom.adapter.ContactsAdapter;
import com.mineza.fengmi.api.model.WebcomContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Search users by nickname from the call hub, then call one of them. */
@RunWith(RobolectricTestRunner.class)
public class WebcomSearchActivityTest {

    @Test
    public void findsUsersByNicknameAndCallsOne() {
        SignIn.as("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WebcomSearchActivity search = Robolectric.setupActivity(WebcomSearchActivity.class);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.RecyclerView);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();

        // With nothing typed, a search tap leaves the list empty even after the looper runs.
        search.findViewById(R.id.search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.getCount());

        ((EditText) search.findViewById(R.id.edit_search)).setText("音乐");
        search.findViewById(R.id.search).performClick();
        // Results come back from the server asynchronously; this waits up to 100 rounds of 50 ms
        // for the first row.
        for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertEquals(1, adapter.getCount());
        assertEquals("9002", adapter.getItem(0).uid);
        // Searching alone starts no activity, so the next started activity below can only come
        // from the call button.
        assertNull(shadowOf(search).getNextStartedActivity());

        // Layout makes the list bind row 0, which the tap below needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_button).performClick();
        // The call button passes the row's contact under the "WebcomContacts" extra to the
        // outgoing-call activity.
        Intent call = shadowOf(search).getNextStartedActivity();
        assertEquals(WebcomOutgoingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("9002", ((WebcomContacts) call.getParcelableExtra("WebcomContacts")).uid);
    }

    /**
     * Turns an interrupt into an unchecked exception, so the polling loop needs no checked
     * exception.
     */
    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
