/*
 * Drives the change-password screen through its save button. One test checks a successful change
 * on the stub account store. The other covers four inputs that are refused on the device and one
 * wrong old password that is refused by the server. The success test picks its new password from
 * the one currently stored, so it passes whatever password an earlier run left behind.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

/** The older line's change-password screen. */
@RunWith(RobolectricTestRunner.class)
public class UserModifyPasswordActivityTest {
    /**
     * This account is separate from 13800000001, which the favourite and notice tests sign in
     * with, so changing its password does not touch their data.
     */
    private static final String PHONE = "13800000002";

    @Test
    public void changesThePasswordOnTheServer() {
        SignIn.as(PHONE);
        String old = Accounts.password(PHONE);
        // Chooses whichever of the two passwords is not current. If the stored password is
        // "fengmi002", the new one is "fengmi002b", and the reverse.
        String changed = old.equals("fengmi002") ? "fengmi002b" : "fengmi002";
        UserModifyPasswordActivity screen = Robolectric.setupActivity(UserModifyPasswordActivity.class);

        submit(screen, old, changed, changed);

        // The screen finishes only after the server accepts the change, so the test waits for that
        // before checking the result code and the toast.
        SignIn.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(changed, Accounts.password(PHONE));
    }

    @Test
    public void refusesBadInputAndAWrongOldPassword() {
        SignIn.as(PHONE);
        String old = Accounts.password(PHONE);
        UserModifyPasswordActivity screen = Robolectric.setupActivity(UserModifyPasswordActivity.class);

        // Each refusal is checked right after its own submit, because only the latest toast can be
        // read. "abc" is 3 characters, below the 6–16 range.
        submit(screen, old, "abc", "abc");
        assertEquals("密码长度必须在6-16位之间", ShadowToast.getTextOfLatestToast());
        submit(screen, old, "new pass1", "new pass1");
        assertEquals("密码不能包含空白字符", ShadowToast.getTextOfLatestToast());
        submit(screen, old, old, old);
        assertEquals("新密码与旧密码相同", ShadowToast.getTextOfLatestToast());
        submit(screen, old, "newpass1", "newpass2");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        // These fields pass every local check, so the request reaches the server. The toast comes
        // back asynchronously and is awaited, and the stored password must be unchanged.
        submit(screen, old + "wrong", "newpass1", "newpass1");
        SignIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(old, Accounts.password(PHONE));
    }

    /**
     * Fills all three fields on each call, so a submit never keeps values from the previous one.
     * `performClick` returns true only if a click listener handled the tap. Idling the looper
     * shows any toast posted by local validation.
     */
    private static void submit(UserModifyPasswordActivity screen, String old, String fresh, String repeat) {
        ((EditText) screen.findViewById(R.id.edit_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edit_repeat_password)).setText(repeat);
        assertTrue(screen.findViewById(R.id.save).performClick());
        ShadowLooper.idleMainLooper();
    }
}
