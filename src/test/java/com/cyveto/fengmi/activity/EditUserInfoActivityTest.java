/*
 * Drives the nickname and signature editor against the stub server. Each test signs in an account
 * without a phone number, opens the editor with an intent naming the field by its view id, types
 * into the text box and presses save. A successful save ends the screen with RESULT_OK and the new
 * text under "data". It is checked in three places: the result intent, the server's account record
 * and the locally cached user. Rejected input is reported by toast and leaves the screen open.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.StubServer;

/** The older line's nickname and signature editor. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each one finds the server up whatever order they run in.
        StubServer.start();
    }

    private static EditUserInfoActivity open(int id, String title, String content) {
        // maxlength is always 8 here, and the limit check in the last test depends on that value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class)
                .putExtra(EditUserInfoActivity.EXTRA_ID, id).putExtra("title", title)
                .putExtra("content", content).putExtra("maxlength", 8);
        return Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
    }

    private static void save(EditUserInfoActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edittext)).setText(text);
        screen.findViewById(R.id.save).performClick();
    }

    @Test
    public void savesTheNicknameOnTheServer() {
        String uid = UserBindMobileActivityTest.signInWithoutNumber("oldshell_edit");
        EditUserInfoActivity screen = open(R.id.text_nickname, "昵称", Accounts.user(uid).get("nickname"));

        save(screen, "改个昵称");

        // The save goes through the server, so the screen finishes only later; await polls until
        // it has.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("改个昵称", shadowOf(screen).getResultIntent().getStringExtra("data"));
        assertEquals("改个昵称", Accounts.user(uid).get("nickname"));
        assertEquals("改个昵称", AccountManager.getInstance().getUser().nickname);
    }

    @Test
    public void savesTheSignatureOnTheServer() {
        String uid = UserBindMobileActivityTest.signInWithoutNumber("oldshell_sign");
        // Set on the cached user before saving, so the test can show that a signature save leaves
        // other local fields, such as sex, as they were.
        AccountManager.getInstance().getUser().sex = "1";
        EditUserInfoActivity screen = open(R.id.text_signature, "签名", "");

        save(screen, "爱看纪录片");

        await(screen::isFinishing);
        assertEquals("爱看纪录片", shadowOf(screen).getResultIntent().getStringExtra("data"));
        assertEquals("爱看纪录片", Accounts.user(uid).get("sign"));
        assertEquals("1", AccountManager.getInstance().getUser().sex);
    }

    @Test
    public void refusesAnEmptyOrLongNicknameAndClosesUnchanged() {
        UserBindMobileActivityTest.signInWithoutNumber("oldshell_edit2");
        EditUserInfoActivity screen = open(R.id.text_nickname, "昵称", "老王");
        save(screen, "");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Nine characters against a maxlength of 8: the counter then reads 18/16, and the screen
        // stays open.
        save(screen, "一二三四五六七八九");
        assertEquals("昵称字数超出限制", ShadowToast.getTextOfLatestToast());
        assertEquals("18/16", ((android.widget.TextView) screen.findViewById(R.id.text_count)).getText().toString());

        // Saving the very text the screen was opened with closes it at once, with no waiting, and
        // reports RESULT_CANCELED.
        save(screen, "老王");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
