/*
 * Runs the second sign-up step: the user picks an avatar, enters a nickname and confirms the
 * password carried over from the previous step. The avatar dialog hands PhotoPicker a camera or
 * gallery choice, and each result comes back through onActivityResult to be cropped. The cropped
 * image is then shown, and validateProfile requires it. submit checks the avatar and nickname
 * first, then the password, and only then calls UserApi.signUp with the mobile and captcha from
 * the intent. The page closes with RESULT_OK when an EventBus LoginStateEvent reports a login. The
 * system back key is swallowed, so only the title-bar Back item or a login leaves the page.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.event.account.LoginStateEvent;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SignUpResult;
import com.cyveto.fengmi.library.net.fengmi.UserApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.util.ActionDialogBuilder;
import com.cyveto.fengmi.util.StringUtils;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.fengmi.widget.ActionDialog;
import de.greenrobot.event.EventBus;
import org.common.android.ui.Logger;

/**
 * 注册时的完善个人信息页面
 */
public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioGroup sexGroup;
    private ImageView avatarView;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private View deleteUsernameButton;
    private View deletePasswordButton;
    private CheckBox eyeCheck;

    private String mobile;
    private String captcha;

    private PhotoPicker photoHelper;
    private ActionDialog avatarDialog;

    /**
     * Built once per activity instance and reused for every signUp call from submit.
     */
    private ObjectCallback<Package<SignUpResult>> signUpCallback = new SignUpCallback(this);

    /**
     * The request code is fixed at 2305, so the caller's onActivityResult must match it. Mobile
     * and captcha are read back in onCreate and passed unchanged to signUp; the password chosen
     * on the previous step fills the password field.
     */
    public static void start(Activity context, String mobile, String captcha, String password) {
        Intent intent = new Intent(context, CompleteUserInfoActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("captcha", captcha);
        intent.putExtra("password", password);
        context.startActivityForResult(intent, 2305);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_userinfo);

        initTitleBar();
        initViews();

        // greenrobot EventBus delivers LoginStateEvent to the onEvent method below by its name.
        // This registration must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        photoHelper = new PhotoPicker(this);
        mobile = getIntent().getStringExtra("mobile");
        captcha = getIntent().getStringExtra("captcha");
        // The text watchers are attached in initViews before this setText, so they already see the
        // prefilled password.
        passwordEdit.setText(getIntent().getStringExtra("password"));
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("填写信息");
        titleBar.addClickableItem(R.id.Back, this);
    }

    private void initViews() {
        sexGroup = (RadioGroup) findViewById(R.id.user_sex_layout);

        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        avatarView.setImageResource(R.drawable.ic_default_upload_avatar);

        usernameEdit = (EditText) findViewById(R.id.edit_username);
        passwordEdit = (EditText) findViewById(R.id.edit_password);

        deleteUsernameButton = findViewById(R.id.btn_del_username);
        deleteUsernameButton.setOnClickListener(this);

        deletePasswordButton = findViewById(R.id.btn_del_password);
        deletePasswordButton.setOnClickListener(this);

        eyeCheck = (CheckBox) findViewById(R.id.btn_eye);
        eyeCheck.setOnCheckedChangeListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);


        // Each field gets a NicknameWatcher carrying its clear button and the icon resources used
        // with and without focus.
        bindClearButton(usernameEdit, deleteUsernameButton, R.drawable.ic_login_username_focus_on, R.drawable.login_username);
        bindClearButton(passwordEdit, deletePasswordButton, R.drawable.ic_login_password_focus_on, R.drawable.login_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                KeyboardUtils.hideSoftInput(this, v);
                showAvatarDialog();
                break;
            case R.id.btn_del_username:
                usernameEdit.setText(null);
                break;
            case R.id.btn_del_password:
                passwordEdit.setText(null);
                break;
            case R.id.Back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Has the public void(View) signature that a layout onClick attribute requires. It hides the
     * soft keyboard for the given view.
     */
    public void onHideInput(View view) {
        KeyboardUtils.hideSoftInput(this, view);
    }

    /**
     * The dialog is built on the first tap and reused after that, always bound to the same
     * photoHelper.
     */
    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new ActionDialogBuilder(this).build(photoHelper);
        }
        avatarDialog.show();
    }

    /**
     * Checks run in order: avatar, nickname, then password. The first failing check shows its
     * message and stops the submit. The avatar path comes from the crop URI that validateProfile
     * has just confirmed is non-null.
     */
    private void submit() {
        if (validateProfile()) {
            if (validatePassword()) {
                String avatarPath = photoHelper.getCropUri().getPath();
                String username = usernameEdit.getText().toString().trim();
                // Trimmed the same way as in validatePassword, so the sent password is exactly the
                // one that passed validation.
                String password = passwordEdit.getText().toString().trim();
                new UserApi().signUp(mobile, username, password, mobile, captcha, null, null, avatarPath, signUpCallback);
            }
        }
    }

    public boolean validateProfile() {
        if (photoHelper.getCropUri() == null) {
            Logger.show("你还没有设置头像！");
            avatarView.startAnimation(ViewHelper.ShakeAnimation.create(this));
        } else if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            usernameEdit.requestFocus();
            usernameEdit.startAnimation(ViewHelper.ShakeAnimation.create(this));
            Logger.show("你还没有设置昵称！");
        } else {
            // The limit is twice user_nickname_max_length, measured with
            // ScreenUtils.getTextLength. With a max of 8, a measured length of 16 passes and 17 is
            // rejected.
            int max = getResources().getInteger(R.integer.user_nickname_max_length);
            int unicodeSize = ScreenUtils.getTextLength(usernameEdit.getText().toString().trim());

            if (unicodeSize > max * 2) {
                usernameEdit.requestFocus();
                usernameEdit.startAnimation(ViewHelper.ShakeAnimation.create(getApplicationContext()));
                Logger.showForDuration("昵称字数超出限制，昵称长度必须在8个中文字符或16个英文字符以内", 1);
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean validatePassword() {
        // Trimming first means leading and trailing spaces neither count toward the length nor
        // trip the whitespace check. Only inner whitespace is rejected: " ab cd " becomes "ab cd"
        // and fails.
        final String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Logger.show("密码不能为空");
            passwordEdit.startAnimation(ViewHelper.ShakeAnimation.create(this));
            passwordEdit.requestFocus();
        } else {
            int minLength = getResources().getInteger(R.integer.password_min_length);
            int maxLength = getResources().getInteger(R.integer.password_max_length);
            // Both bounds are inclusive. With a minimum of 6 and a maximum of 16, lengths 6 and 16
            // pass while 5 and 17 fail.
            if (password.length() < minLength || password.length() > maxLength) {
                Logger.show(String.format("密码长度必须在%d-%d位之间", minLength, maxLength));
                passwordEdit.startAnimation(ViewHelper.ShakeAnimation.create(this));
                passwordEdit.requestFocus();
            } else if (StringUtils.containsWhitespace(password)) {
                Logger.show("密码不能包含空白字符");
                passwordEdit.startAnimation(ViewHelper.ShakeAnimation.create(this));
                passwordEdit.requestFocus();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a logged-in event ends the page, reporting RESULT_OK for request code 2305. A
     * logged-out event is ignored.
     */
    public void onEvent(LoginStateEvent event) {
        if (event.loggedIn) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. The camera and pick results both hand a picture
        // to cropImage, and the crop result shows the crop URI that validateProfile later requires.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE_CROP:
                    Uri fileUri = photoHelper.getCropUri();
                    if (fileUri != null && avatarView != null) {
                        avatarView.setImageURI(fileUri);
                    }
                    break;
                case PhotoPicker.REQUEST_CODE_PICK:
                    // A gallery result without a data URI is dropped silently, unlike the camera
                    // case, which shows an error.
                    if (data != null && data.getData() != null) {
                        photoHelper.cropImage(data.getData());
                    }
                    break;
                case PhotoPicker.REQUEST_CODE_CAMERA:
                    // The camera result is read from the URI PhotoPicker holds, not from the
                    // returned intent. A missing or empty path is reported to the user.
                    Uri cameraUri = photoHelper.getCameraUri();
                    if (cameraUri != null && !TextUtils.isEmpty(cameraUri.getPath())) {
                        photoHelper.cropImage(cameraUri);
                    } else {
                        Logger.show("获取照片出现未知错误");
                    }
                    break;
            }
        }
    }

    /**
     * Does not call super, so the system back key never leaves this page. The title-bar Back item
     * still finishes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The eye checkbox switches the password field between hidden and plain text.
        SystemUtils.setPasswordVisible(passwordEdit, isChecked);
    }

    private void bindClearButton(EditText editText, View clearButton, int resIdOnFocus, int resIdNoneFocus) {
        NicknameWatcher watcher = new NicknameWatcher(this, editText, resIdNoneFocus, clearButton, resIdOnFocus);
        editText.addTextChangedListener(watcher);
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

}
