/*
 * Submits the feedback form and reads what the stub server received from Misc.FEEDBACK, a list of
 * the received fields. The labels of the checked reasons and the trimmed text are joined with
 * commas into one "content" field. Blank text with no reasons sends nothing, and the screen stays
 * open.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Misc;
import stubserver.StubServer;

/** Feedback: the checked reasons and the text go to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Starts the stub server once for the whole class, before any test runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void sendsTheCheckedReasonsAndTheText() {
        SignIn.as("13800000001");
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        // Records the list size before submitting, so index sent picks out this submission even if
        // earlier requests are already in the list.
        int sent = Misc.FEEDBACK.size();
        ((CheckBox) feedback.findViewById(R.id.checked_1)).setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.checked_5)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.editText)).setText(" 太卡了 ");
        feedback.findViewById(R.id.submit).performClick();

        // Waits until the screen finishes, which happens after the server has answered.
        SignIn.await(feedback::isFinishing);
        Map<String, String> received = Misc.FEEDBACK.get(sent);
        // Reasons 1 and 5 come first in checkbox order, then the trimmed text, all separated by
        // commas. The request also carries the uid of the signed-in account.
        assertEquals("播放卡顿,内容太少,太卡了", received.get("content"));
        assertEquals("10001", received.get("uid"));
        assertEquals("反馈成功，谢谢您的支持！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsSentWithoutContentAndLabelsAloneLoseTheLastComma() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        int sent = Misc.FEEDBACK.size();
        ((EditText) feedback.findViewById(R.id.editText)).setText("   ");
        feedback.findViewById(R.id.submit).performClick();
        // Idles the main looper so that any send queued by the click would have run before the
        // count is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(sent, Misc.FEEDBACK.size());
        assertFalse(feedback.isFinishing());

        ((CheckBox) feedback.findViewById(R.id.checked_2)).setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.checked_6)).setChecked(true);
        // The text is still only spaces. The content is then the two labels alone, with no comma
        // after the last one.
        feedback.findViewById(R.id.submit).performClick();
        SignIn.await(() -> Misc.FEEDBACK.size() > sent);
        assertEquals("视频无法播放,其他问题", Misc.FEEDBACK.get(sent).get("content"));
    }
}
