/*
 * Robolectric tests for the older line's SMS sign-up and password-reset flow across three screens:
 * SignUpFirstActivity takes the number and code, SignUpSecondActivity takes the password, and
 * CompleteUserInfoActivity sets the name and avatar. The helpers chain the screens by building
 * each one from the intent its predecessor started. The test server's Accounts tables supply the
 * SMS codes and are then checked for the stored password and profile.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.lib.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.Accounts;
import stubserver.StubServer;

/** The older line's SMS sign-up and password reset: number and code, password, profile. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFirstActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SignIn.out();
    }

    @After
    public void signOut() {
        SignIn.out();
    }

    /**
     * The same activity serves both flows: the resetPassword extra selects reset and the title
     * extra labels the screen.
     */
    private static SignUpFirstActivity open(boolean reset) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpFirstActivity.class);
        intent.putExtra("resetPassword", reset).putExtra("title", reset ? "找回密码" : "注册");
        return Robolectric.buildActivity(SignUpFirstActivity.class, intent).setup().get();
    }

    /** Asks for the code, types what the server sent and goes on: the password step's intent. */
    private static Intent passCode(SignUpFirstActivity first, String mobile) {
        // Drops any earlier code for this number, so the wait below only passes once a fresh code
        // has been sent.
        Accounts.smsCodes.remove(mobile);
        ((EditText) first.findViewById(R.id.mobile_text)).setText(mobile);
        first.findViewById(R.id.RequestC).performClick();
        await(() -> Accounts.smsCodes.containsKey(mobile));
        ((EditText) first.findViewById(R.id.Code)).setText(Accounts.smsCodes.get(mobile));
        // Submits the number and code, then waits until the password screen's intent has been
        // queued before taking it.
        first.findViewById(R.id.register_button).performClick();
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        return shadowOf(first).getNextStartedActivity();
    }

    /**
     * Enters the same password in both fields. It waits until the screen either finishes, as a
     * reset may do, or starts a next screen, and returns that next intent, which may be null.
     */
    private static Intent setPassword(Intent intent, String password) {
        SignUpSecondActivity second = Robolectric.buildActivity(SignUpSecondActivity.class, intent).setup().get();
        ((EditText) second.findViewById(R.id.password_text)).setText(password);
        ((EditText) second.findViewById(R.id.repeat_password_text)).setText(password);
        second.findViewById(R.id.register_button).performClick();
        await(() -> second.isFinishing() || shadowOf(second).peekNextStartedActivity() != null);
        return shadowOf(second).getNextStartedActivity();
    }

    @Test
    public void signsUpWithAnSmsCodeAndAProfile() throws Exception {
        String mobile = "13900000071";
        Intent complete = setPassword(passCode(open(false), mobile), "secret71");
        assertEquals(CompleteUserInfoActivity.class.getName(), complete.getComponent().getClassName());

        // External storage is marked mounted before the profile screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CompleteUserInfoActivity profile = Robolectric.buildActivity(CompleteUserInfoActivity.class, complete).setup().get();
        File picture = File.createTempFile("avatar", ".jpg");
        // Result code 101 with a file URI acts as a picked picture. The screen answers by starting
        // a crop whose EXTRA_OUTPUT path receives a real PNG copied in, so the upload has image
        // data.
        profile.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Uri crop = shadowOf(profile).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get("src/main/res/drawable-xxhdpi/ic_default_upload_avatar.png"), Paths.get(crop.getPath()));
        ((EditText) profile.findViewById(R.id.edit_username)).setText("新来的七一");
        profile.findViewById(R.id.btn_submit).performClick();

        // After submit the screen must finish with RESULT_OK. The server must then hold the
        // number, nickname, password and an avatar for the new account.
        await(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals(mobile, Accounts.user(AccountManager.getInstance().getUser().uid).get("mobile"));
        assertEquals("新来的七一", AccountManager.getInstance().getUser().nickname);
        assertEquals("secret71", Accounts.password(mobile));
        assertNotNull(Accounts.user(AccountManager.getInstance().getUser().uid).get("avatar"));
    }

    @Test
    public void resetsThePasswordWithAnSmsCode() {
        String mobile = "13800000003";
        // In reset mode the first screen passes resetPassword on to the password screen.
        Intent second = passCode(open(true), mobile);
        assertTrue(second.getBooleanExtra("resetPassword", false));
        setPassword(second, "reset003 "); // spaces at the ends are trimmed from both fields
        // The trimmed password must reach the server, followed by the 密码重置成功 toast.
        await(() -> "reset003".equals(Accounts.password(mobile)));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesBadNumbersCodesAndTakenNumbers() {
        // A 7-digit number and an 11-digit number with a bad prefix are refused locally with
        // different toasts. A registered number is refused by the server, and the code button
        // stays enabled.
        SignUpFirstActivity first = open(false);
        EditText mobile = first.findViewById(R.id.mobile_text);
        mobile.setText("1380000");
        first.findViewById(R.id.RequestC).performClick();
        assertEquals("手机号码不足11位！", ShadowToast.getTextOfLatestToast());
        mobile.setText("10800000000");
        first.findViewById(R.id.RequestC).performClick();
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());

        mobile.setText("13800000001");
        first.findViewById(R.id.RequestC).performClick();
        await(() -> "手机号码已经被注册！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(first.findViewById(R.id.RequestC).isEnabled());

        // A wrong code for an unused number gives 验证码错误. After idling, no next screen may have
        // been started.
        mobile.setText("13900000072");
        ((EditText) first.findViewById(R.id.Code)).setText("000000");
        first.findViewById(R.id.register_button).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }
}
