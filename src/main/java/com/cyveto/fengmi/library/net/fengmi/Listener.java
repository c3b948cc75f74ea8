package com.cyveto.fengmi.library.net.fengmi;

/**
 * The result of a NetManager request: status is OHStatus.OK on success.
 */
public interface Listener {
    /**
     * On failure data is null and status is the error or HTTP code, never OHStatus.OK.
     */
    void onComplete(int status, Object data, String error);
}
