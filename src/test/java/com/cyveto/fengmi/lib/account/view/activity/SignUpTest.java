/*
 * Tests two-step sign-up against the stub server. openStepOne opens the login screen in register
 * mode, enters a phone and requests an SMS code. A correct code starts SignUpSecondActivity, which
 * the test builds from the started intent. There it picks an avatar through a dialog, a picker
 * result and a crop result, then sets a nickname and password and submits. The outcome is checked
 * in the stub's stored password and by signing in to read the nickname and avatar.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import static com.cyveto.fengmi.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Accounts;
import stubserver.StubServer;

/** Signing up by SMS code: step one on the login screen, then nickname, password and avatar. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SignIn.out();
    }

    @After
    public void signOut() {
        SignIn.out();
    }

    private static LoginActivity openStepOne(String phone) {
        LoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.btn_register).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) login.findViewById(R.id.edit_username)).setText(phone);
        login.findViewById(R.id.btn_captcha).performClick();
        return login;
    }

    @Test
    public void smsCodeNicknamePasswordAndAvatarCreateTheAccount() throws Exception {
        String phone = "13800000009";
        LoginActivity login = openStepOne(phone);
        await(() -> "短信验证码已发到您的手机上!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edit_captcha)).setText(Accounts.smsCodes.get(phone));
        login.findViewById(R.id.btn_submit).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it to build the second screen.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The second screen is built with external storage reported mounted and camera permission
        // granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SignUpSecondActivity second = Robolectric.buildActivity(SignUpSecondActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        second.findViewById(R.id.user_photo).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        File picture = File.createTempFile("photo", ".jpg");
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Answering the picker makes the screen start a crop intent. Its EXTRA_OUTPUT Uri names
        // the file the test then fills with three bytes, so a file exists there before submit.
        Intent crop = shadowOf(second).getNextStartedActivity();
        shadowOf(second).receiveResult(crop, Activity.RESULT_OK, null);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        ((EditText) second.findViewById(R.id.edit_username)).setText("新来的");
        ((EditText) second.findViewById(R.id.edit_password)).setText("newpass99");
        second.findViewById(R.id.btn_submit).performClick();

        await(second::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        // On success the second screen starts the login action, and both it and step one finish.
        assertEquals(IntentLauncher.ACTION_LOGIN, shadowOf(second).getNextStartedActivity().getAction());
        assertTrue(login.isFinishing());
        assertEquals("newpass99", Accounts.password(phone));
        SignIn.as(phone);
        assertEquals("新来的", AccountManager.getInstance().getUser().nickname);
        // The avatar URL must end with the new user's uid followed by ".png".
        assertTrue(AccountManager.getInstance().getUser().avatar.endsWith(AccountManager.getInstance().getUser().uid + ".png"));
    }

    @Test
    public void takenNumberAndWrongCodeAreRefused() {
        // A number already registered: the toast shows and the captcha button is enabled again for
        // another request.
        LoginActivity taken = openStepOne("13800000002");
        await(() -> "手机号码已经被注册！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(taken.findViewById(R.id.btn_captcha).isEnabled());

        String phone = "13800000010";
        LoginActivity login = openStepOne(phone);
        await(() -> Accounts.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.edit_captcha)).setText("000000".equals(Accounts.smsCodes.get(phone)) ? "111111" : "000000");
        login.findViewById(R.id.btn_submit).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code starts no second screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
