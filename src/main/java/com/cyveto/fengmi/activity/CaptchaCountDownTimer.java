package com.cyveto.fengmi.activity;

import android.os.CountDownTimer;

/**
 * The wait before another SMS code may be asked for: the button counts the seconds down, then is
 * enabled again.
 */
class CaptchaCountDownTimer extends CountDownTimer {
	private final SignUpFirstActivity activity;

	CaptchaCountDownTimer(SignUpFirstActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the remainder: 59,999 ms left shows as 59.
		activity.requestCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		// Re-enabled only when the wait ends; each tick changes just the text.
		activity.requestCodeButton.setEnabled(true);
		activity.requestCodeButton.setText("获取验证码");
	}
}
