/*
 * View contract for sign-up: overall success or failure, a separate failure for the second step,
 * and a call to end the sign-up flow.
 */
package com.cyveto.fengmi.lib.account.view.callback;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.ErrorView;
import com.cyveto.fengmi.view2.ListActionView;

public interface SignUpCallback extends ErrorView, ListActionView {
    void onSignUpSuccess();

    void onSignUpFailed(ErrorMessage errorMessage);

    void onSecondStepFailed(ErrorMessage errorMessage);

    void finishSignUp();
}
