package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.library.net.fengmi.ClaimApi;

/**
 * Asks for today's coins for the signed-in user; the callback hears whether they were given.
 */
public class ClaimCheckRequest {

    /**
     * A new ClaimApi is made per call, and the callback's result type is left open.
     */
    public void check(com.veltetia.http.callback.ResultCallback<?> callback) {
        new ClaimApi().getClaim(callback);
    }
}
