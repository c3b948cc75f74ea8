/*
 * Maps the older callback style onto the account manager. Each method first calls onStart with the
 * method name it stands for, then starts the account request. Replies come back through Reply,
 * which turns success into status 200 and an account error into status 400 with its message, both
 * through onSuccess. Only verifyResetCode differs: it runs an Rx check off the main thread.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.MainApplication;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.BindCallback;
import com.cyveto.fengmi.lib.account.ResetPasswordCallback;
import com.cyveto.fengmi.lib.account.SmsCodeCallback;
import com.cyveto.fengmi.lib.account.model.api.AccountRxApiImpl;
import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.fengmi.test.http.ApiCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The older line's SMS sign-up and password-reset requests, sent through the current line's
 * account API; each answer reaches the callback as a StatusBean (an error carries its message).
 */
public class AccountService {
	/**
	 * These names go only to the callback, to tell its replies apart; the requests themselves are
	 * made through the account manager.
	 */
	private static final String METHOD_SMS = "bftv.user.getsmsurl";
	private static final String METHOD_CHECK = "bftv.user.checkmsg";
	private static final String METHOD_CHECK_RESET = "bftv.user.checkmsgcode";
	private static final String METHOD_RESET = "bftv.user.checkmsgsso";

	public void sendRegisterCode(String mobile, ApiCallback<StatusBean<String>> callback) {
		callback.onStart(METHOD_SMS, null);
		AccountManager.getInstance().sendRegisterSms(mobile, new Reply(METHOD_SMS, callback));
	}

	public void sendResetCode(String mobile, ApiCallback<StatusBean<String>> callback) {
		callback.onStart(METHOD_SMS, null);
		AccountManager.getInstance().sendBackPasswordSms(mobile, new Reply(METHOD_SMS, callback));
	}

	public void verifyRegisterCode(String mobile, String code, ApiCallback<StatusBean<String>> callback) {
		callback.onStart(METHOD_CHECK, null);
		AccountManager.getInstance().checkSignUpCode(mobile, code, new Reply(METHOD_CHECK, callback));
	}

	public void verifyResetCode(String mobile, String code, final ApiCallback<StatusBean<String>> callback) {
		callback.onStart(METHOD_CHECK_RESET, null);
		// The check runs on a new thread, and its result is delivered on the main thread, where
		// the callback is called.
		new AccountRxApiImpl(MainApplication.getAppContext()).checkMsgCode(code, mobile)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ErrorSubscriber<Boolean>() {
					@Override
					public void onNext(Boolean ok) {
						// A false result is not treated as an error. It reaches onSuccess as
						// status 400 with the wrong-code message, the same way Reply reports
						// account errors.
						callback.onSuccess(new StatusBean<String>(ok ? 200 : 400, ok ? null : "手机验证码不正确!", null), METHOD_CHECK_RESET, null);
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onFailure(ErrorMessage error) {
						// Only a failed request reaches onFailure, carrying the error's throwable.
						callback.onFailure(error.throwable, METHOD_CHECK_RESET, null);
					}
				});
	}

	public void resetPassword(String mobile, String password, String captcha, ApiCallback<StatusBean<String>> callback) {
		callback.onStart(METHOD_RESET, null);
		// The account manager takes the captcha before the password, the reverse of this method's
		// parameter order.
		AccountManager.getInstance().resetPassword(mobile, captcha, password, new Reply(METHOD_RESET, callback));
	}

	/** Hands an account-API answer on as a StatusBean: 200 on success, else 400 with the message. */
	private static class Reply implements SmsCodeCallback, BindCallback, ResetPasswordCallback {
		private final String method;
		private final ApiCallback<StatusBean<String>> callback;

		Reply(String method, ApiCallback<StatusBean<String>> callback) {
			this.method = method;
			this.callback = callback;
		}

		@Override
		public void onSuccess(SMSStatus status) {
			onSuccess();
		}

		@Override
		public void onSuccess() {
			callback.onSuccess(new StatusBean<String>(200, null, null), method, null);
		}

		@Override
		public void onError(ErrorMessage error) {
			// An error reply still goes to onSuccess, so callers must check the status code; a
			// null error gives a null message.
			callback.onSuccess(new StatusBean<String>(400, error == null ? null : error.message, null), method, null);
		}
	}
}
