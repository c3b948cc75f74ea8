/*
 * Asks AccountManager to sign up with the mobile number, nickname, password, SMS code and avatar
 * path, and reports the outcome to the attached RegisterView.
 */
package com.cyveto.fengmi.lib.account.view.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.UserInfoCallback;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.account.view.callback.RegisterView;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;

/**
 * Sign-up step two: creates the account with nickname, password, SMS code and avatar.
 */
public class RegisterPresenter extends ErrorHandlingPresenter {

    @Nullable
    @Override
    public RegisterView getView() {
        // Null when no view is attached, hence the isViewAttached check before every call.
        return (RegisterView) super.getView();
    }

    public void registerUser(String mobile, String nickname, String password, String code, String avatarPath) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The callback can arrive after the view detaches, so each branch checks again.
        AccountManager.getInstance().signUp(mobile, nickname, password, code, avatarPath, new UserInfoCallback() {
            @Override
            public void onSuccess(UserBean user) {
                if (isViewAttached()) {
                    getView().onSuccess();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                if (isViewAttached()) {
                    // Sign-up errors are reported through onFailure.
                    getView().onFailure(error);
                }
            }
        });
    }
}
