/*
 * Exercises the comment screen of a playlist video against stub server records: loading the
 * existing comment, posting through the reply dialog, praising, replying to a comment, and the
 * signed-out case where no dialog opens. Replies arrive asynchronously, so every check after an
 * action waits through `run` from PlaylistScreens, which idles the looper until the condition
 * holds or about 10 s pass. The `send` helper fills and submits whichever dialog was shown last.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.activity.PlaylistScreens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.adapter.PiandanCommentAdapter;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Playlists;

/** Comments on a playlist video: read, post, praise, reply; signed out, no comment box. */
@RunWith(RobolectricTestRunner.class)
public class PiandanCommentActivityTest {

    @Test
    public void readPostPraiseAndReply() throws Exception {
        SignIn.as("13800000001");
        PiandanCommentActivity screen = Robolectric.buildActivity(PiandanCommentActivity.class,
                new Intent().putExtra("data", "P203").putExtra("type", "S2031")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.RecyclerView);
        PiandanCommentAdapter comments = (PiandanCommentAdapter) list.getAdapter();
        TextView count = (TextView) screen.findViewById(R.id.comment_count);
        assertTrue(run(() -> comments.getCount() == 1 && list.findViewHolderForAdapterPosition(0) != null));
        // The count label wraps the number in full-width parentheses.
        assertEquals("（1）", count.getText().toString());

        // Clicking send_layout opens the reply dialog that `send` then fills.
        screen.findViewById(R.id.send_layout).performClick();
        send("好看！");
        assertTrue(run(() -> comments.getCount() == 2));
        // The new comment is inserted at position 0, pushing the earlier one, C303, to position 1.
        assertEquals("好看！", comments.getItem(0).comment);
        assertEquals("（2）", count.getText().toString());

        assertTrue(run(() -> list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.praise).performClick();
        assertTrue(run(comments.getItem(1)::hasPraised));
        // The stub's praise count for C303 becomes 3 after one praise.
        assertEquals("3", Playlists.comment("C303").get("praise").getAsString());

        // Tapping a comment's row opens the reply dialog aimed at that comment, and the reply is
        // stored in its "replies" array.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        send("同意");
        JsonObject c303 = Playlists.comment("C303");
        // The poll re-checks the object fetched at 266, so the reply has to appear in that same
        // object.
        assertTrue(run(() -> c303.has("replies")));
        assertEquals("同意", c303.getAsJsonArray("replies").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void signedOutGetsNoCommentBox() throws Exception {
        AccountManager.getInstance().logout(null);
        PiandanCommentActivity screen = Robolectric.buildActivity(PiandanCommentActivity.class,
                new Intent().putExtra("data", "P201").putExtra("type", "S2011")).setup().get();
        screen.findViewById(R.id.send_layout).performClick();
        // No dialog has been shown in this test, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void send(String text) {
        // This must follow the click that opens the dialog, or it fills an older one.
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.edit_reply)).setText(text);
        reply.findViewById(R.id.send).performClick();
    }
}
