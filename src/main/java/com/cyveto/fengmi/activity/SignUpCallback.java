/*
 * Handles the server's answer to account creation from CompleteUserInfoActivity. On success the
 * new user is signed in through AccountManager, and the sign-in result is posted on EventBus.
 * Failures at either stage are shown with Logger.
 */
package com.cyveto.fengmi.activity;

import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.event.account.LoginStateEvent;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.LogoutCallback;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SignUpResult;
import com.veltetia.http.callback.ObjectCallback;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;
import org.common.android.ui.Logger;

/**
 * Answer to creating the account: the new user is signed in with the number and password just
 * given, then LoginStateEvent closes the sign-up screens.
 */
class SignUpCallback extends ObjectCallback<Package<SignUpResult>> {
    private final CompleteUserInfoActivity activity;

    SignUpCallback(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Package<SignUpResult> result) {
        // A non-200 package carries the server's reason in error_msg, and no sign-in is attempted.
        if (!result.is200()) {
            Logger.show(result.getError_msg());
            return;
        }
        // The password is read from the screen's field when the answer arrives and is trimmed. The
        // username comes from the server's result, not from the screen.
        String password = ((EditText) activity.findViewById(R.id.edit_password)).getText().toString().trim();
        AccountManager.getInstance().login(result.getData().username, password, new LogoutCallback() {
            @Override
            public void onSuccess() {
                // The event is posted only after sign-in succeeds, so anything listening sees a
                // signed-in account.
                EventBus.getDefault().post(new LoginStateEvent(true));
            }

            @Override
            public void onError(ErrorMessage error) {
                // A null error falls back to a fixed message.
                Logger.show(error == null ? "登录失败" : error.message);
            }
        });
    }

    @Override
    public void onFailure(int statusCode, String message) {
        // Any request failure is reported as a network problem, whatever the status code.
        Logger.show("注册失败，请检查您的网络状态");
    }
}
