/*
 * Robolectric tests of the login screen against the stub server, each starting and ending signed
 * out. openLogin checks that the login action resolves to LoginActivity and builds that activity.
 * ResetPasswordTest and SignUpTest reuse openLogin as well. submit fills the phone and password
 * fields and clicks submit. The tests cover phone-and-password sign-in, which should save the
 * session, post a LoginEvent and close the screen. They also cover QQ sign-in binding on the
 * server, and input checks that keep the screen open.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import static com.cyveto.fengmi.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.AccountSettingManager;
import com.cyveto.fengmi.lib.account.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Accounts;
import stubserver.StubServer;

/** Signing in on the login screen: phone and password, third-party, and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Collects LoginEvent posts; only the phone-and-password test registers it.
     */
    public static class Events {
        public final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            seen.add(event);
        }
    }

    /**
     * Kept from setUp so the QQ test can read which API methods the stub received.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        SignIn.out();
    }

    @After
    public void signOut() {
        SignIn.out();
    }

    static LoginActivity openLogin() {
        Intent intent = new Intent(IntentLauncher.ACTION_LOGIN);
        // Asserts that the manifest maps ACTION_LOGIN to LoginActivity, so the intent other
        // screens send opens this class. setup() then drives the activity through create, start
        // and resume.
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void phoneAndPasswordSignInSavesTheSessionAndClosesTheScreen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The finally block unregisters even when an assertion fails, so the process-wide default
        // bus does not keep this subscriber into later tests.
        try {
            LoginActivity login = openLogin();
            submit(login, "13800000001", Accounts.password("13800000001"));

            await(login::isFinishing);
            AccountManager accounts = AccountManager.getInstance();
            assertTrue(accounts.isLoggedIn());
            assertEquals(Accounts.user("10001").get("nickname"), accounts.getUser().nickname);
            // The in-memory token must equal the saved one, and the stub must map it back to uid
            // 10001.
            String token = accounts.getToken().token;
            assertEquals(token, AccountSettingManager.getInstance(login).getToken().token);
            assertEquals("10001", Accounts.uid(Collections.singletonMap("token", token)));
            assertFalse(events.seen.isEmpty());
            assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void qqSignInBindsTheQqIdentityOnTheServer() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.iv_login_qq).performClick();

        await(login::isFinishing);
        // calls lists the stub's received method names; the bind call must appear among them.
        assertTrue(server.calls.contains("fm.bfuser.authbind"));
        assertEquals("QQ用户", AccountManager.getInstance().getUser().nickname);
    }

    @Test
    public void badInputShowsTheCodesMessagesAndKeepsTheScreen() {
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.edit_username);

        // An empty phone gives no asserted toast; the check is only that focus moves to the phone
        // field.
        submit(login, "", "fengmi001");
        assertTrue(phone.hasFocus());
        // Seven digits, short of the eleven required.
        submit(login, "1380000", "fengmi001");
        assertEquals("手机号码不足11位！", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // Local checks pass here, so the request reaches the server. Its error text shows as a
        // toast, the screen stays open and no session is saved.
        submit(login, "13800000001", "wrong-password");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
