/*
 * View contract for the registration pages: the code-send result, the move to the second step, and
 * a failed registration, each failure carrying an ErrorMessage.
 */
package com.cyveto.fengmi.lib.account.view.callback;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.ErrorView;
import com.cyveto.fengmi.view2.ListActionView;

public interface RegisterCallback extends ErrorView, ListActionView {
    void onSendCodeSuccess();

    void onSendCodeFailed(ErrorMessage errorMessage);

    void goToSecondStep();
    void onRegisterFailed(ErrorMessage errorMessage);
}
