/*
 * Sends the registration SMS code to a phone and checks a code through AccountManager, reporting
 * each step to a RegisterCallback view. resetPassword calls refreshList before the check starts
 * and loadMore on either outcome. It then calls goToSecondStep on success or onRegisterFailed on
 * error.
 */
package com.cyveto.fengmi.lib.account.view.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.BindCallback;
import com.cyveto.fengmi.lib.account.SmsCodeCallback;
import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.account.view.callback.RegisterCallback;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;

/**
 * Sign-up step one: sends the registration SMS code and checks it before the second step.
 */
public class ResetPasswordPresenter extends ErrorHandlingPresenter {

    @Nullable
    @Override
    public RegisterCallback getView() {
        return (RegisterCallback) super.getView();
    }

    public void sendResetCode(String phone) {
        // Nothing is shown on the view before this request; only its outcome is reported, through
        // onSendCodeSuccess or onSendCodeFailed.
        AccountManager.getInstance().sendRegisterSms(phone, new SmsCodeCallback() {
            @Override
            public void onSuccess(SMSStatus status) {
                if (isViewAttached()) {
                    getView().onSendCodeSuccess();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                if (isViewAttached()) {
                    getView().onSendCodeFailed(error);
                }
            }
        });
    }

    public void resetPassword(String phone, String code) {
        if (isViewAttached()) {
            // Called before the check starts; loadMore follows it in both outcomes.
            getView().refreshList();
        }
        AccountManager.getInstance().checkSignUpCode(phone, code, new BindCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    // loadMore runs before the step change, and only while a view is attached.
                    getView().loadMore();
                    getView().goToSecondStep();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                if (isViewAttached()) {
                    // On error, loadMore runs first, then onRegisterFailed receives the error.
                    getView().loadMore();
                    getView().onRegisterFailed(error);
                }
            }
        });
    }
}
