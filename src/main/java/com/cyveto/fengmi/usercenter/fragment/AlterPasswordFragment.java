/*
 * Screen for changing the account password. Three text fields are bound after the view is
 * inflated. submit checks them locally and only then hands the trimmed old, new and repeated
 * values to a UserPasswordPresenter. That presenter's callbacks drive a lazily created loading
 * indicator and close the host activity.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.contract.UserView;
import com.cyveto.fengmi.usercenter.presenter.UserPasswordPresenter;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.lib.utils.AnimationHelper;
import com.cyveto.lib.utils.InputValidator;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class AlterPasswordFragment extends BaseMvpFragment implements UserView {

    private EditText oldPassword;
    private EditText newPassword;
    private EditText repeatPassword;

    private LoadingHelper loadingDialog;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * submit casts the presenter field back to UserPasswordPresenter, so createPresenter must keep
     * returning this type or that cast fails.
     */
    public UserPasswordPresenter newPresenter() {
        return new UserPasswordPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alter_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        oldPassword = (EditText) view.findViewById(R.id.old_password);
        newPassword = (EditText) view.findViewById(R.id.new_password);
        repeatPassword = (EditText) view.findViewById(R.id.repeat_password);
    }

    /**
     * The request gets trimmed values, but validateInput inspects the untrimmed field text.
     * Nothing is sent when validation returns false.
     */
    public void submit() {
        String oldPass = oldPassword.getText().toString().trim();
        String newPass = newPassword.getText().toString().trim();
        String repeatPass = repeatPassword.getText().toString().trim();

        if (validateInput()) {
            ((UserPasswordPresenter) presenter).updatePassword(oldPass, newPass, repeatPass);
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The helper is created on the first call and reused for every later one; the flag goes
        // straight to setLoading.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(pullToRefresh);
    }

    @Override
    public void hideContent() {
        // When the presenter calls its hideContent callback, this closes the whole host activity
        // rather than hiding a view.
        getActivity().finish();
    }

    /**
     * Returns true only when every check passes. Each failed check shows one toast and stops the
     * rest, in this order: empty old, empty new, new equal to old, repeat not matching new.
     */
    private boolean validateInput() {
        boolean ret = false;

        // The detailed checks below run only when InputValidator accepts at least one of the two
        // fields; otherwise the method returns false without any toast from here.
        if (InputValidator.isPasswordValid(oldPassword) || InputValidator.isPasswordValid(newPassword)) {

            String oldPass = oldPassword.getText().toString();
            String newPass = newPassword.getText().toString();
            if (TextUtils.isEmpty(oldPass)) {
                Toast.show("旧密码不能为空");
            } else if (TextUtils.isEmpty(newPass)) {
                Toast.show("新密码不能为空");
            } else if (TextUtils.equals(oldPass, newPass)) {
                Toast.show("新密码与旧密码相同");
            } else if (!TextUtils.equals(newPass, repeatPassword.getText().toString())) {
                Toast.show("两次输入的新密码不一致");
                repeatPassword.requestFocus();
                repeatPassword.startAnimation(AnimationHelper.errorAnimation(getContext()));
            } else {
                ret = true;
            }
        }

        return ret;
    }
}
