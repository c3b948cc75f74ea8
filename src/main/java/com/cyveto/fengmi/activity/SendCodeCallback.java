package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.http.ApiCallback;

/**
 * Answer to a request for an SMS code: a refusal or a failed request stops the countdown and says why.
 */
class SendCodeCallback implements ApiCallback<StatusBean<String>> {
	private final SignUpFirstActivity.SignUpPresenter presenter;

	SendCodeCallback(SignUpFirstActivity.SignUpPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onStart(String method, String url) {
	}

	@Override
	public void onSuccess(StatusBean<String> bean, String method, String url) {
		// A successful send shows nothing here. Only a refusal reaches the screen, with the
		// server's message, or errorMessage(0) when there is none.
		if (presenter.activity != null && !bean.success()) {
			presenter.activity.onSendCodeError(bean.getMessage() != null ? bean.getMessage() : presenter.errorMessage(0));
		}
	}

	@Override
	public void onFailure(Throwable t, String method, String url) {
		// A failed request always uses errorMessage(0), and with no screen nothing is shown.
		if (presenter.activity != null) {
			presenter.activity.onSendCodeError(presenter.errorMessage(0));
		}
	}
}
