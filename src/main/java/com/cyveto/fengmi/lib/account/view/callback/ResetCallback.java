/*
 * View contract for resetting a password: success or failure of the reset, and success or failure
 * of sending the verification code.
 */
package com.cyveto.fengmi.lib.account.view.callback;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.ErrorView;
import com.cyveto.fengmi.view2.ListActionView;

public interface ResetCallback extends ErrorView, ListActionView {
    void showResetSuccess();

    void showResetError(ErrorMessage errorMessage);

    void showCaptchaSent();

    void showCaptchaError(ErrorMessage errorMessage);
}
