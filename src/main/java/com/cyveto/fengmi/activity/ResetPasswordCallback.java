/*
 * Handles the server's answer to a password-reset code check. The mobile number and code are
 * captured when the request is made, rather than read from the presenter when the answer arrives
 * as VerifyCodeCallback does.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.http.ApiCallback;

/**
 * Answer to checking a password-reset code: a right code goes on to the new-password step.
 */
class ResetPasswordCallback implements ApiCallback<StatusBean<String>> {
	private final SignUpFirstActivity.SignUpPresenter presenter;
	private final String mobile;
	private final String code;

	ResetPasswordCallback(SignUpFirstActivity.SignUpPresenter presenter, String mobile, String code) {
		this.presenter = presenter;
		this.mobile = mobile;
		this.code = code;
	}

	@Override
	public void onStart(String method, String url) {
	}

	@Override
	public void onSuccess(StatusBean<String> bean, String method, String url) {
		// If the presenter no longer holds an activity, there is no screen to update and the
		// answer is dropped.
		if (presenter.activity == null) {
			return;
		}
		if (bean.success()) {
			// true selects the reset path of SignUpSecondActivity; VerifyCodeCallback passes false
			// for sign-up.
			SignUpSecondActivity.start(presenter.activity, true, mobile, code);
		} else {
			presenter.activity.onVerifyCodeError(code, bean.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable t, String method, String url) {
		if (presenter.activity != null) {
			// A network failure goes through the same onVerifyCodeError as a wrong code, with a
			// fixed message.
			presenter.activity.onVerifyCodeError(code, "网络连接异常，请检查您的网络状态");
		}
	}
}
