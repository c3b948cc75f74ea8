/*
 * Tests the forgotten-password flow on the login screen against the stub server, each starting and
 * ending signed out. openReset opens the login screen, switches to forget mode, enters a phone and
 * requests an SMS code. submit then enters the code and a new password. The stub's Accounts keeps
 * the issued codes and the stored passwords that the tests read back.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import static com.cyveto.fengmi.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.StubServer;

/** Resetting a forgotten password by SMS code from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SignIn.out();
    }

    @After
    public void signOut() {
        SignIn.out();
    }

    private static LoginActivity openReset(String phone) {
        LoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.btn_forget).performClick();
        // Runs the main-thread work queued by the forget click before the fields are filled.
        ShadowLooper.idleMainLooper();
        ((EditText) login.findViewById(R.id.edit_username)).setText(phone);
        login.findViewById(R.id.btn_captcha).performClick();
        return login;
    }

    private static void submit(LoginActivity login, String code, String password) {
        ((EditText) login.findViewById(R.id.edit_captcha)).setText(code);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void smsCodeSetsTheNewPassword() {
        String phone = "13800000003";
        LoginActivity login = openReset(phone);
        await(() -> "发送短信验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Uses the code the stub issued for this phone.
        submit(login, Accounts.smsCodes.get(phone), "changed33");

        await(login::isFinishing);
        assertEquals("重置密码成功，请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals("changed33", Accounts.password(phone));
        SignIn.as(phone);
    }

    @Test
    public void unknownNumberAndWrongCodeAreRefused() {
        // A number the stub does not know, so sending the code fails.
        openReset("13900000000");
        await(() -> "发送短信验证码失败!".equals(ShadowToast.getTextOfLatestToast()));

        String phone = "13800000002";
        String password = Accounts.password(phone);
        LoginActivity login = openReset(phone);
        await(() -> Accounts.smsCodes.containsKey(phone));
        // Always sends a code that differs from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        submit(login, "000000".equals(Accounts.smsCodes.get(phone)) ? "111111" : "000000", "changed22");
        await(() -> "手机验证码不正确!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The wrong code leaves the stored password unchanged.
        assertEquals(password, Accounts.password(phone));
    }
}
