/*
 * Drives a password-reset screen: getVerifyCode asks AccountManager to send an SMS code, and
 * resetPassword submits the phone, code and new password. Each result goes back through the
 * attached ResetCallback. No state is kept between the two calls, so the view must pass in the
 * code it received.
 */
package com.cyveto.fengmi.lib.account.view.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.ResetPasswordCallback;
import com.cyveto.fengmi.lib.account.SmsCodeCallback;
import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.account.view.callback.ResetCallback;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;

/**
 * Forgotten password: sends the SMS code, then resets the password with the code.
 */
public class VerifyCodePresenter extends ErrorHandlingPresenter {

    @Nullable
    @Override
    public ResetCallback getView() {
        // Casts whatever view the base holds; a null view stays null, while an attached view of
        // another type would throw ClassCastException.
        return (ResetCallback) super.getView();
    }

    public void getVerifyCode(String phone) {
        AccountManager.getInstance().sendBackPasswordSms(phone, new SmsCodeCallback() {
            @Override
            public void onSuccess(SMSStatus status) {
                // A reply may arrive after the view has gone, so each callback checks attachment
                // before touching getView().
                if (isViewAttached()) {
                    getView().showCaptchaSent();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                if (isViewAttached()) {
                    getView().showCaptchaError(error);
                }
            }
        });
    }

    public void resetPassword(String phone, String code, String password) {
        if (isViewAttached()) {
            // refreshList runs before the request and loadMore runs on both outcomes, so the two
            // calls pair up as long as the view stays attached.
            getView().refreshList();
        }
        AccountManager.getInstance().resetPassword(phone, code, password, new ResetPasswordCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().loadMore();
                    getView().showResetSuccess();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                if (isViewAttached()) {
                    getView().loadMore();
                    getView().showResetError(error);
                }
            }
        });
    }
}
