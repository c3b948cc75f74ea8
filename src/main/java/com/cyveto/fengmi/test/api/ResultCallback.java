package com.cyveto.fengmi.test.api;

/**
 * Callback of the older line's requests: the HTTP status with the reply, or the error code and
 * message; onCancelled when the request was dropped.
 */
public interface ResultCallback<T> {
    void onSuccess(int statusCode, T response);

    /**
     * error is the server's error code when one came back, else null. msg is for display.
     */
    void onFailure(int statusCode, String error, String msg);

    void onCancelled();
}
