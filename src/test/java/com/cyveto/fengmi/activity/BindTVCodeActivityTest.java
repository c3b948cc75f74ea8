/*
 * Tests the screen that binds the phone by the code the TV shows. The screen is opened through its
 * own start method from a plain host activity, so the test uses the intent that method builds. The
 * enter helper fills the code boxes one character each and idles the looper. Pressing bind then
 * either finishes the screen with an OK result carrying the TV's name and MAC, or keeps it open
 * with a toast when the code is short or wrong.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.library.bean.BindInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Tv;

/** Bind the phone to a TV by the code the TV shows. */
@RunWith(RobolectricTestRunner.class)
public class BindTVCodeActivityTest {

    @Test
    public void theTvsCodeBindsThePhoneAndReturnsTheBinding() throws Exception {
        Tv tv = TvOnNetwork.start("3.0");
        Activity bindScreen = Robolectric.setupActivity(Activity.class);
        BindTVCodeActivity codeScreen = open(bindScreen);

        // The code is typed in lower case, so the test expects a match that ignores case.
        enter(codeScreen, Tv.CODE.toLowerCase());
        codeScreen.findViewById(R.id.btn_bind).performClick();

        assertTrue(TvOnNetwork.await(codeScreen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        BindInfoBean bound = (BindInfoBean) shadowOf(codeScreen).getResultIntent().getSerializableExtra("data");
        assertEquals(tv.name, bound.devicename);
        assertEquals(Tv.MAC, bound.serialnum);
        // The stub TV records the binding itself, so this checks the server side as well as the
        // returned result.
        assertEquals(1, tv.bindings.size());
    }

    @Test
    public void anIncompleteOrWrongCodeKeepsTheScreenWithAMessage() throws Exception {
        Tv tv = TvOnNetwork.start("3.0");
        BindTVCodeActivity codeScreen = open(Robolectric.setupActivity(Activity.class));
        // StubServer.start also returns the running server; its count of recorded calls is taken
        // before the short code, so the assertion below proves no request was sent for it.
        int calls = StubServer.start().calls.size();

        enter(codeScreen, "B7K");
        codeScreen.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入完整的暴风TV字符串码", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StubServer.start().calls.size());

        enter(codeScreen, "ZZZZ");
        codeScreen.findViewById(R.id.btn_bind).performClick();
        // The button is disabled while the request is pending and enabled again when the reply
        // arrives, which is also when the error toast can be read.
        assertFalse(codeScreen.findViewById(R.id.btn_bind).isEnabled());
        assertTrue(TvOnNetwork.await(() -> codeScreen.findViewById(R.id.btn_bind).isEnabled()));
        assertEquals("串码错误，请核对电视上显示的串码", ShadowToast.getTextOfLatestToast());
        assertFalse(codeScreen.isFinishing());
        // A wrong code must leave the TV with no binding, which the stub TV's list confirms.
        assertTrue(tv.bindings.isEmpty());
    }

    private static BindTVCodeActivity open(Activity from) {
        BindTVCodeActivity.start(from, 17);
        // start leaves its intent on the host's shadow, and that same intent builds the code
        // screen, so the extras start sets reach the activity.
        return Robolectric.buildActivity(BindTVCodeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Types the characters into the code boxes, one a box. */
    private static void enter(BindTVCodeActivity screen, String code) {
        LinearLayout boxes = (LinearLayout) screen.findViewById(R.id.layout_edit);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
        ShadowLooper.idleMainLooper();
    }
}
