/*
 * Handles the server's answer to the new-password request sent from SignUpSecondActivity, and
 * reports every outcome through Logger.show.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.http.ApiCallback;

import org.common.android.ui.Logger;

/**
 * Answer to setting the new password: success closes the reset steps with RESULT_OK.
 */
class ResetCallback implements ApiCallback<StatusBean<String>> {
	private final SignUpSecondActivity activity;

	ResetCallback(SignUpSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(String method, String url) {
	}

	@Override
	public void onSuccess(StatusBean<String> bean, String method, String url) {
		if (bean.success()) {
			Logger.show("密码重置成功");
			// The result goes to whichever screen started this one for a result, so it can tell a
			// finished reset from a cancelled one.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// On a refusal the screen stays open with the server's reason, so the user can try
			// again.
			Logger.show(bean.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable t, String method, String url) {
		Logger.show("网络连接异常，请检查您的网络状态");
	}
}
