/*
 * Login screen that checks a phone number and password on the device and then hands them to
 * SessionManager, closing itself once login succeeds. onCreate builds the title bar and views,
 * registers with EventBus and reads the password length limits from integer resources, and onClick
 * routes every button by id. Submitting runs validateInput, which stores the trimmed phone and the
 * raw password in fields, and submit then reads those fields, so validation must come first.
 * Success arrives later, as a LoginStateEvent through EventBus or as an OK activity result for
 * REQUEST_CODE_LOGIN.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.event.account.LoginStateEvent;
import com.cyveto.fengmi.utils.KeyboardUtils;
import com.cyveto.fengmi.utils.TextCheckUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;
import ui.ShakeAnimations;
import org.common.android.ui.Logger;

public class LoginActivity extends BaseCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * An OK result for this request code in onActivityResult finishes this screen and passes
     * RESULT_OK to its caller.
     */
    public static final int REQUEST_CODE_LOGIN = 0x901;
    public static final int REQUEST_CODE_REGISTER = 0x902;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Created with the instance, before onCreate; its config supplies the SSO handler that
     * onActivityResult forwards results to.
     */
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    private EditText usernameInput;
    private EditText passwordInput;
    private View clearUsernameButton;
    private View clearPasswordButton;
    private CheckBox eyeCheckBox;

    private int passwordMinLength;
    private int passwordMaxLength;

    /**
     * Set by validateInput and read by submit: phone holds the trimmed input, password the
     * untrimmed one.
     */
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initTitleBar();
        initViews();
        // This registration lets onEvent receive LoginStateEvent, and it is paired with unregister
        // in onDestroy so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        final Resources res = getResources();
        passwordMinLength = res.getInteger(R.integer.password_min_length);
        passwordMaxLength = res.getInteger(R.integer.password_max_length);
    }

    private void initTitleBar() {
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);

        titlebar.setTitle("登录");

        // Both title items use this activity as click listener, and onClick tells them apart by
        // R.id.Back and R.id.Next.
        titlebar.setItem(R.id.Back, (String) null).setOnClickListener(this);
        titlebar.setItem(R.id.Next, "注册").setOnClickListener(this);
    }

    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.edit_username);
        passwordInput = (EditText) findViewById(R.id.edit_password);

        clearUsernameButton = findViewById(R.id.btn_del_username);
        clearUsernameButton.setOnClickListener(this);

        clearPasswordButton = findViewById(R.id.btn_del_password);
        clearPasswordButton.setOnClickListener(this);

        eyeCheckBox = (CheckBox) findViewById(R.id.btn_eye);
        eyeCheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);

        bindClearButton(usernameInput, clearUsernameButton, R.drawable.ic_login_username_focus_on, R.drawable.login_username);
        bindClearButton(passwordInput, clearPasswordButton, R.drawable.ic_login_password_focus_on, R.drawable.login_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del_username:
                this.usernameInput.setText(null);
                break;
            case R.id.btn_del_password:
                this.passwordInput.setText(null);
                break;
            case R.id.btn_submit:
                // Only valid input reaches submit; on failure, validateInput has already shaken
                // the field at fault.
                if (validateInput()) {
                    submit(view);
                }
                break;
            case R.id.btn_forget:
                ResetPasswordActivity.start(this);
                break;
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                SignUpActivity.start(this);
                break;
        }
    }

    /**
     * Public with a single View parameter, the shape a layout's onClick attribute needs; it only
     * hides the soft keyboard.
     */
    public void onHideInput(View view) {
        KeyboardUtils.hide(this, view);
    }

    /**
     * Checks run in order and stop at the first failure, which shakes that field: empty phone
     * (also focused), phone under 11 characters, phone not matching InMiApplication.PHONE_PATTERN,
     * then empty password (also focused), length outside the inclusive min-max range, and any
     * whitespace. Example: the phone "1380013" stops at the length check, and a 12-character
     * password passes the range test with limits of 6 and 16. The password field is assigned only
     * after the phone passes.
     */
    private boolean validateInput() {
        boolean validated = false;

        phone = usernameInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            usernameInput.requestFocus();
            usernameInput.startAnimation(ShakeAnimations.shake(this));
        } else if (phone.length() < 11) {
            Logger.show("输入长度不够11位");
            usernameInput.startAnimation(ShakeAnimations.shake(this));
        } else if (!InMiApplication.PHONE_PATTERN.matcher(phone).matches()) {
            Logger.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
            usernameInput.startAnimation(ShakeAnimations.shake(this));
        } else {
            // Not trimmed, so leading or trailing spaces count toward the length and are then
            // rejected by the whitespace check.
            password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                passwordInput.requestFocus();
                passwordInput.startAnimation(ShakeAnimations.shake(this));
            } else if (password.length() < passwordMinLength || password.length() > passwordMaxLength) {
                Logger.show(String.format("密码长度必须在%d-%d位之间", passwordMinLength, passwordMaxLength));
                passwordInput.startAnimation(ShakeAnimations.shake(this));
            } else if (TextCheckUtils.containsWhitespace(password)) {
                Logger.show("密码不能包含空白字符");
                passwordInput.startAnimation(ShakeAnimations.shake(this));
            } else {
                validated = true;
            }
        }

        return validated;
    }

    /**
     * Starts the login with the values validateInput stored; the outcome comes back through
     * onEvent, not through a return value.
     */
    private void submit(View submitButton) {
        KeyboardUtils.hide(this, submitButton);
        SessionManager.getInstance().login(this, phone, password);
    }

    /**
     * EventBus subscriber found by its onEvent name; an event with isLoggedIn false leaves the
     * screen open.
     */
    public void onEvent(LoginStateEvent event) {
        if (event.isLoggedIn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is first offered to the social SDK's SSO handler for this request code, if
        // there is one, before the login-result check below.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means the password is shown in plain text.
        ScreenUtils.setPasswordVisible(passwordInput, isChecked);
    }

    class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void bindClearButton(EditText editText, View clearButton, int activeResId, int normalResId) {
        editText.addTextChangedListener(new ClearButtonWatcher(LoginActivity.this, editText, normalResId, clearButton, activeResId));
    }
}
