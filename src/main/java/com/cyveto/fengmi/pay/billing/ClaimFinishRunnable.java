package com.cyveto.fengmi.pay.billing;

/**
 * Closes the claim screen for good.
 */
class ClaimFinishRunnable implements Runnable {
    private final Claim claim;

    ClaimFinishRunnable(Claim claim) {
        this.claim = claim;
    }

    @Override
    public void run() {
        // Calls finishActivity, not finish as ClaimCountDownTimer does.
        claim.finishActivity();
    }
}
