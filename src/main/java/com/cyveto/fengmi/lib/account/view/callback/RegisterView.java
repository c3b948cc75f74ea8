package com.cyveto.fengmi.lib.account.view.callback;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.BaseView;

/**
 * Sign-up step two: loading while the account is created, then success or failure.
 */
public interface RegisterView extends BaseView {
    void showLoading();

    void hideLoading();

    void onSuccess();

    /**
     * RegisterPresenter reports sign-up errors through this method.
     */
    void onFailure(ErrorMessage errorMessage);

    void onError(ErrorMessage errorMessage);
}
