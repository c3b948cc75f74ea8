package com.cyveto.fengmi.pay.billing;

/**
 * Marks the claim screen's animation as started.
 */
class ClaimStartRunnable implements Runnable {
    private final Claim claim;

    ClaimStartRunnable(Claim claim) {
        this.claim = claim;
    }

    @Override
    public void run() {
        // The flag is set when this runs, not when it is posted.
        claim.hasStarted = true;
    }
}
