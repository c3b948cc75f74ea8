/*
 * Handles the server's answer to a sign-up code check. The mobile number and code are read from
 * the presenter when the answer arrives, not captured at request time.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.http.ApiCallback;

/**
 * Answer to checking a sign-up code: a right code goes on to the password step.
 */
class VerifyCodeCallback implements ApiCallback<StatusBean<String>> {
	private final SignUpFirstActivity.SignUpPresenter presenter;

	VerifyCodeCallback(SignUpFirstActivity.SignUpPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onStart(String method, String url) {
	}

	@Override
	public void onSuccess(StatusBean<String> bean, String method, String url) {
		// If the presenter no longer holds an activity, the answer is dropped.
		if (presenter.activity == null) {
			return;
		}
		if (bean.success()) {
			// false selects the sign-up path of SignUpSecondActivity; ResetPasswordCallback passes
			// true.
			SignUpSecondActivity.start(presenter.activity, false, presenter.mobile, presenter.code);
		} else {
			presenter.activity.onVerifyCodeError(presenter.code, bean.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable t, String method, String url) {
		if (presenter.activity != null) {
			// A network failure is reported through the same onVerifyCodeError as a wrong code,
			// with a fixed message.
			presenter.activity.onVerifyCodeError(presenter.code, "网络连接异常，请检查您的网络状态");
		}
	}
}
