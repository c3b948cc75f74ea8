package com.cyveto.fengmi.lib.account.view.callback;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.ErrorView;
import com.cyveto.fengmi.view2.ListActionView;

/**
 * View contract for login: onSuccess on a finished login, onError on failure.
 */
public interface AccountCallback extends ErrorView, ListActionView {
    void onSuccess();
    void onError(ErrorMessage errorMessage);
}
