/*
 * Handles the result of the daily coin claim request.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.pay.billing.Claim;
import com.veltetia.http.callback.ResultCallback;

import java.lang.ref.WeakReference;

/**
 * Today's coins were given: the claim screen shows them over the main screen.
 */
class MainClaimCallback extends ResultCallback<Package<Object>> {
    /**
     * A weak reference, so a pending request does not keep a closed MainActivity alive.
     */
    private final WeakReference<MainActivity> activity;

    MainClaimCallback(MainActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(Package<Object> data) {
        MainActivity host = activity.get();
        // Nothing is shown if the activity was collected or is finishing, or if the package is not
        // a 200 answer.
        if (host != null && !host.isFinishing() && data != null && data.is200()) {
            Claim.start(host);
        }
    }
}
