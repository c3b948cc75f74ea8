package com.cyveto.fengmi.pay.billing;

import android.os.CountDownTimer;

/**
 * Closes the claim screen when its reward animation has run.
 */
class ClaimCountDownTimer extends CountDownTimer {
    private final Claim claim;

    ClaimCountDownTimer(Claim claim, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.claim = claim;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Runs once, after millisInFuture has passed, unless the timer is cancelled first.
        claim.finish();
    }
}
