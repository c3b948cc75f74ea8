/*
 * Login page that offers phone and password login through LoginPresenter and third-party login
 * through ShareManager. A third-party success hands the returned map to AccountManager, whose
 * callback leads to onSuccess, which finishes the activity. refreshList shows a "logging in"
 * dialog and loadMore dismisses it; loadMore runs on resume, failure and success. Field errors map
 * numeric codes to focus, toast and error animation on the user name or password field, while the
 * activity supplies page switching, the focus listener and forwarded activity results.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.LogoutCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.callback.AccountCallback;
import com.cyveto.fengmi.lib.account.view.presenter.LoginPresenter;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.share2.ShareManager;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.AnimationHelper;
import com.cyveto.lib.utils.InputValidator;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginFragment extends BaseMvpFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ShareManager.ShareCallback, AccountCallback {

    // View references...
    private EditText usernameEdit;
    private EditText passwordEdit;
    private View closeButton;
    private View registerButton;
    private View forgetButton;
    private View clearUsernameButton;
    private View clearPasswordButton;
    private View qqButton;
    private View wechatButton;
    private View sinaButton;
    private View submitButton;

    /**
     * Toggles password visibility through onCheckedChanged.
     */
    private CheckBox eyeCheckBox;
    /**
     * Values read from the fields on submit; the user name is trimmed and the password is kept
     * exactly as typed.
     */
    private String usernameText;
    private String passwordText;
    /**
     * Third-party login helper, built in onCreate with this fragment as its callback and released
     * in onDestroy.
     */
    private ShareManager loginHelper;
    /**
     * Replaced by a new dialog on each refreshList call; null until the first call, which loadMore
     * checks before dismissing.
     */
    private LoadingDialog progressDialog;

    @Override public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = new ShareManager.Builder(getActivity()).setCallback(this).build();
        // Receives the same bundle that saveState writes in onSaveInstanceState; it is null on
        // first creation.
        loginHelper.handleAuthResult(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the helper's state beside the fragment's own so that handleAuthResult can pick it
        // up after recreation.
        loginHelper.saveState(outState);
    }

    @Override public void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing when the fragment comes back to the
        // foreground.
        loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginHelper.release();
    }

    /**
     * Called by LoginActivity.onActivityResult while login is the current page; it forwards the
     * result to the third-party helper.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        loginHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public void bindViews(View view) {
        usernameEdit = (EditText) view.findViewById(R.id.edit_username);
        passwordEdit = (EditText) view.findViewById(R.id.edit_password);
        clearUsernameButton = view.findViewById(R.id.btn_del_username);
        clearUsernameButton.setOnClickListener(this);

        clearPasswordButton = view.findViewById(R.id.btn_del_password);
        clearPasswordButton.setOnClickListener(this);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        registerButton = view.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        forgetButton = view.findViewById(R.id.btn_forget);
        forgetButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        eyeCheckBox = (CheckBox) view.findViewById(R.id.btn_eye);
        eyeCheckBox.setOnCheckedChangeListener(this);

        sinaButton = view.findViewById(R.id.iv_login_sina);
        sinaButton.setOnClickListener(this);

        qqButton = view.findViewById(R.id.iv_login_qq);
        qqButton.setOnClickListener(this);

        wechatButton = view.findViewById(R.id.iv_login_wechat);
        wechatButton.setOnClickListener(this);


        // The same drawable is passed for the filled and the empty state, so the field's icon
        // stays the same while the clear button follows the text.
        bindTextWatcher(usernameEdit, clearUsernameButton, R.drawable.ic_account_username, R.drawable.ic_account_username);
        bindTextWatcher(passwordEdit, clearPasswordButton, R.drawable.ic_account_password, R.drawable.ic_account_password);

        ((LoginActivity)getActivity()).bindFocusListener(usernameEdit,clearUsernameButton);
        ((LoginActivity)getActivity()).bindFocusListener(passwordEdit,clearPasswordButton);
    }

    /**
     * After every edit, an empty field gets emptyIcon on its left and a hidden clear button; a
     * non-empty field gets filledIcon and a visible one. A null clearButton is allowed and only
     * the icon changes.
     */
    private void bindTextWatcher(final EditText editText, final View clearButton, final int filledIcon, final int emptyIcon) {
        editText.addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(emptyIcon, 0, 0, 0);
                    if (clearButton != null)
                        clearButton.setVisibility(View.GONE);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(filledIcon, 0, 0, 0);
                    if (clearButton != null)
                        clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Gives empty bodies for all three TextWatcher methods so an anonymous subclass overrides only
     * the one it needs.
     */
    class NoOpTextWatcher implements TextWatcher {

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

    /**
     * Third-party auth succeeded with the returned map; AccountManager turns it into an app login.
     * On success this delegates to onSuccess(), which closes the dialog and the activity; on error
     * it shows the server message, or a generic failure text when the error or its message is
     * missing.
     */
    @Override
    public void onSuccess(Map bean) {
        //登录成功
        AccountManager.getInstance().loginWithThirdParty(bean, new LogoutCallback() {
            @Override public void onSuccess() {
                LoginFragment.this.onSuccess();
            }

            @Override public void onError(ErrorMessage rt) {
                if (rt == null || TextUtils.isEmpty(rt.message)) {
                    Toast.show("登录失败!");
                } else {
                    Toast.show(rt.message);
                }
            }
        });
    }

    /**
     * Third-party auth failed: shows the message and dismisses the loading dialog.
     */
    @Override
    public void onFailure(String msg) {
        Toast.show(msg);
        loadMore();
    }

    public LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override public void onClick(View v) {
        if (v == submitButton) {
            KeyboardUtils.hideSoftInput(getActivity(),v);
            // Trimmed so surrounding spaces in a phone number do not fail validation or reach the
            // server.
            usernameText = usernameEdit.getText().toString().trim();
            passwordText = passwordEdit.getText().toString();

            // The presenter is called only when both InputValidator checks pass on the fields
            // themselves, not on the trimmed copies.
            if (InputValidator.isPhoneValid(usernameEdit) && InputValidator.isPasswordValid(passwordEdit)) {
                ((LoginPresenter)getPresenter()).login(usernameText,passwordText);
            }
        } else if (v == closeButton) {
            getActivity().finish();
        } else if (v == clearUsernameButton) {
            usernameEdit.setText(null);
        } else if (v == clearPasswordButton) {
            passwordEdit.setText(null);
        } else if (v == registerButton) {
            ((LoginActivity) getActivity()).switchPage(LoginActivity.TAG_REGIST_ONE);
        } else if (v == forgetButton) {
            ((LoginActivity) getActivity()).switchPage(LoginActivity.TAG_FORGET);
        } else if (v == usernameEdit || v == passwordEdit) {
            // Makes the user name field focusable again and moves focus to it, whichever of the
            // two fields was clicked.
            usernameEdit.setFocusable(true);
            usernameEdit.setFocusableInTouchMode(true);
            usernameEdit.requestFocus();
            usernameEdit.findFocus();
        }else if (v == sinaButton){
            // The loading dialog is shown before the third-party login starts; onSuccess, onError
            // or onFailure later dismiss it through loadMore.
            refreshList();
            loginHelper.login(SHARE_MEDIA.SINA);
        }else if (v == qqButton){
            refreshList();
            loginHelper.login(SHARE_MEDIA.QQ);
        }else if (v == wechatButton){
            refreshList();
            loginHelper.login(SHARE_MEDIA.WEIXIN);
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SystemUtils.setPasswordVisible(passwordEdit, isChecked);
    }

    /**
     * Dismisses the dialog first, then confirms with a toast and finishes the activity, which ends
     * the whole login flow.
     */
    @Override
    public void onSuccess() {
        loadMore();
        android.widget.Toast.makeText(getContext(), "登录成功!", android.widget.Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Falls back to a generic "login failed" text when the error or its message is missing.
     */
    @Override
    public void onError(ErrorMessage rt) {
        loadMore();
        if(rt ==null || TextUtils.isEmpty(rt.message)) {
            Toast.show("登录失败!");
        }else{
            Toast.show(rt.message);
        }
    }

    @Override
    public void showError(ErrorMessage rt) {
        showFieldError(rt);
    }

    /**
     * Each call creates and shows a new dialog that can be cancelled with back but not by touching
     * outside it; progressDialog keeps only the newest one.
     */
    @Override
    public void refreshList() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在登录...");
        progressDialog.show();
    }

    @Override
    public void loadMore() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps an error code to feedback on one field: codes 1 to 3 target the user name field and 4
     * to 6 the password field. A null message and any other code do nothing.
     */
    private void showFieldError(ErrorMessage message) {
        if (message == null) {
            return;
        }
        switch (message.code){
            // Codes 1 and 4 move focus to the field and play the error animation without a toast.
            case 1: {
                usernameEdit.requestFocus();
                usernameEdit.startAnimation(AnimationHelper.errorAnimation(getContext()));
                break;
            }
            // Codes 2 and 3, like 5 and 6 below, toast the message only when it is non-empty and
            // play the animation without moving focus.
            case 2:
                if (!TextUtils.isEmpty(message.message)){
                    Toast.show(message.message);
                }
                usernameEdit.startAnimation(AnimationHelper.errorAnimation(getContext()));
                break;
            case 3:
                if (!TextUtils.isEmpty(message.message)){
                    Toast.show(message.message);
                }
                usernameEdit.startAnimation(AnimationHelper.errorAnimation(getContext()));
                break;
            case 4: {
                passwordEdit.requestFocus();
                passwordEdit.startAnimation(AnimationHelper.errorAnimation(getContext()));
                break;
            }
            case 5:
                if (!TextUtils.isEmpty(message.message)){
                    Toast.show(message.message);
                }
                passwordEdit.startAnimation(AnimationHelper.errorAnimation(getContext()));
                break;
            case 6:
                if (!TextUtils.isEmpty(message.message)){
                    Toast.show(message.message);
                }
                passwordEdit.startAnimation(AnimationHelper.errorAnimation(getContext()));
                break;
        }
    }

}
