/*
 * Tests binding a phone number to an account that has none, and replacing a bound number. It walks
 * the multi-step screens and checks the results in the stub server's Accounts records. Each test
 * first signs in a new QQ account through signInWithoutNumber, then reads the SMS codes the stub
 * recorded for each number. The `next` helper waits for the started intent, asserts its target and
 * builds that screen, which chains the steps. The stub is started and the session signed out
 * before each test, and signed out again after it.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.LogoutCallback;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.Accounts;
import stubserver.StubServer;

/** The older line's phone number screens: bind a number, replace it. */
@RunWith(RobolectricTestRunner.class)
public class UserBindMobileActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SignIn.out();
    }

    @After
    public void signOut() {
        SignIn.out();
    }

    /** Signs in a new account with no number (a QQ sign-in seen for the first time); its uid. */
    static String signInWithoutNumber(String qqId) {
        Map<String, String> identity = new HashMap<>();
        identity.put("third_type", "qq");
        identity.put("third_uid", qqId);
        identity.put("third_uname", qqId);
        // A one-element array lets the anonymous callback set a flag that the lambda at 646 can
        // read, since captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        AccountManager.getInstance().loginWithThirdParty(identity, new LogoutCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            // A failed sign-in leaves the flag false, so the wait at 646 never sees success.
            @Override
            public void onError(ErrorMessage error) {
            }
        });
        await(() -> done[0] && AccountManager.getInstance().getUser() != null);
        return AccountManager.getInstance().getUser().uid;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The next screen may be started only after a server reply, so the test waits with peek,
        // which leaves the intent queued for getNextStartedActivity.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String error(Activity screen) {
        View view = screen.findViewById(R.id.text_error_msg);
        // Returns null while the error view is hidden, so callers can tell "no error" apart from
        // its text.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** Binds the number through the two steps; the second step's screen. */
    private static UserBindMobileSecondActivity bindSteps(String mobile) {
        UserBindMobileActivity start = open(UserBindMobileActivity.class);
        assertEquals("未绑定手机号码", ((TextView) start.findViewById(R.id.bind_info)).getText().toString());
        start.findViewById(R.id.bind_button).performClick();
        UserBindMobileFirstActivity first = next(start, UserBindMobileFirstActivity.class);
        type(first, R.id.edit_input_phone_number, mobile);
        first.findViewById(R.id.Next).performClick();
        UserBindMobileSecondActivity second = next(first, UserBindMobileSecondActivity.class);
        // Waits until the stub has recorded an SMS code for the number, which shows the code was
        // requested.
        await(() -> Accounts.smsCodes.containsKey(mobile));
        return second;
    }

    @Test
    public void bindsANumberWithItsSmsCodeAndAPassword() {
        String uid = signInWithoutNumber("oldshell_bind");
        UserBindMobileSecondActivity second = bindSteps("13900000081");
        type(second, R.id.edit_input_captcha, Accounts.smsCodes.get("13900000081"));
        type(second, R.id.edit_input_password, "bind0081");
        type(second, R.id.edit_input_confirm_password, "bind0081");
        second.findViewById(R.id.Next).performClick();

        // Success leads back to the first bind screen, which now shows the number in bing_number.
        UserBindMobileActivity done = next(second, UserBindMobileActivity.class);
        assertEquals("13900000081", ((TextView) done.findViewById(R.id.bing_number)).getText().toString());
        // The stub record holds both the new number and the password chosen during binding.
        assertEquals("13900000081", Accounts.user(uid).get("mobile"));
        assertEquals("bind0081", Accounts.user(uid).get("password"));
    }

    @Test
    public void replacesTheNumberAfterCheckingThePassword() {
        String uid = signInWithoutNumber("oldshell_replace");
        // The number is bound straight through the API, skipping the screens, to set up the
        // replacement. NoCallback ignores the replies, so progress is judged from the stub's
        // state.
        InMiApplication.getApi().sendBindCaptcha("13900000082", new NoCallback<>(), null);
        await(() -> Accounts.smsCodes.containsKey("13900000082"));
        InMiApplication.getApi().bindMobile("13900000082", "repl0082", Accounts.smsCodes.get("13900000082"), new NoCallback<>(), null);
        await(() -> "13900000082".equals(Accounts.user(uid).get("mobile")));
        // The local user is refreshed so the replace screen can show the bound number.
        AccountManager.getInstance().fetchUserInfo();
        await(() -> "13900000082".equals(AccountManager.getInstance().getUser().mobile));

        UserReplaceMobileActivity start = open(UserReplaceMobileActivity.class);
        assertEquals("13900000082", ((TextView) start.findViewById(R.id.bing_number)).getText().toString());
        start.findViewById(R.id.bind_button).performClick();
        UserReplaceMobileFirstActivity first = next(start, UserReplaceMobileFirstActivity.class);
        type(first, R.id.edit_input_password, "repl0082");
        first.findViewById(R.id.Next).performClick();
        UserReplaceMobileSecondActivity second = next(first, UserReplaceMobileSecondActivity.class);
        type(second, R.id.edit_input_phone_number, "13900000083");
        second.findViewById(R.id.Next).performClick();
        UserReplaceMobileThirdActivity third = next(second, UserReplaceMobileThirdActivity.class);
        // The third step shows the new number with an (86) prefix.
        assertEquals("(86)13900000083", ((TextView) third.findViewById(R.id.msg_captcha)).getText().toString());
        await(() -> Accounts.smsCodes.containsKey("13900000083"));
        type(third, R.id.edit_input_captcha, Accounts.smsCodes.get("13900000083"));
        third.findViewById(R.id.Next).performClick();

        UserReplaceMobileActivity done = next(third, UserReplaceMobileActivity.class);
        assertEquals("13900000083", ((TextView) done.findViewById(R.id.bing_number)).getText().toString());
        assertEquals("13900000083", Accounts.user(uid).get("mobile"));
        await(() -> "13900000083".equals(AccountManager.getInstance().getUser().mobile));
        // After replacement, UserSettingActivity's static `bind` flag is set.
        assertTrue(UserSettingActivity.bind);
    }

    @Test
    public void refusesAWrongCodeMismatchedPasswordsAndAWrongPassword() {
        signInWithoutNumber("oldshell_refuse");
        UserBindMobileSecondActivity second = bindSteps("13900000084");
        type(second, R.id.edit_input_captcha, "000000");
        type(second, R.id.edit_input_password, "bind0084");
        type(second, R.id.edit_input_confirm_password, "bind0085");
        second.findViewById(R.id.Next).performClick();
        // The mismatch is reported at once without waiting, while the wrong code at 741 is only
        // reported after the server replies.
        assertEquals("两次输入的密码不一致", error(second));
        type(second, R.id.edit_input_confirm_password, "bind0084");
        second.findViewById(R.id.Next).performClick();
        await(() -> "验证码错误".equals(error(second)));
        // No further step opens after either refusal.
        assertEquals(null, shadowOf(second).getNextStartedActivity());

        // The replace checks switch to an account signed in with the number 13800000002.
        SignIn.as("13800000002");
        UserReplaceMobileFirstActivity first = open(UserReplaceMobileFirstActivity.class);
        type(first, R.id.edit_input_password, "wrongpass");
        first.findViewById(R.id.Next).performClick();
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        // Step two is opened directly. Entering 13800000002, the number this session signed in
        // with, is refused with a toast.
        UserReplaceMobileSecondActivity step2 = open(UserReplaceMobileSecondActivity.class);
        type(step2, R.id.edit_input_phone_number, "13800000002");
        step2.findViewById(R.id.Next).performClick();
        assertEquals("您输入的手机号码已绑定！", ShadowToast.getTextOfLatestToast());
    }

    /** A callback that takes no action: the setup only waits for the server's state. */
    static class NoCallback<T> implements com.cyveto.fengmi.test.http.ApiCallback<T> {
        @Override
        public void onStart(String method, String url) {
        }

        @Override
        public void onSuccess(T t, String method, String url) {
        }

        @Override
        public void onFailure(Throwable t, String method, String url) {
        }
    }
}
