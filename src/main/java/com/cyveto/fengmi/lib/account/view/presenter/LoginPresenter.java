/*
 * Runs the login screen's request: it shows progress through the view, calls the account manager,
 * and forwards success or error to the view only if the view is still attached.
 */
package com.cyveto.fengmi.lib.account.view.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.LogoutCallback;
import com.cyveto.fengmi.lib.account.view.callback.AccountCallback;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;

/**
 * Phone and password login through the AccountManager; refreshList opens the progress dialog.
 */
public class LoginPresenter extends ErrorHandlingPresenter {

    @Nullable
    @Override
    public AccountCallback getView() {
        return (AccountCallback) super.getView();
    }

    public void login(String phone, String password) {
        // The view may be detached; then no progress is shown, but the login still runs.
        if (isViewAttached()) {
            getView().refreshList();
        }
        // The result arrives later, so each branch checks attachment again; the screen may have
        // gone in the meantime.
        AccountManager.getInstance().login(phone, password, new LogoutCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().onSuccess();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                if (isViewAttached()) {
                    getView().onError(error);
                }
            }
        });
    }
}
