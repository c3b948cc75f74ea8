package com.cyveto.fengmi.test.callback;

/**
 * Callback of the older line's video requests: the parsed reply with the request's tag, or the
 * failure's message with the tag.
 */
public interface ApiCallback<T> {
    /**
     * cacheData marks a cached result, and the requests here always pass false.
     */
    void onSuccess(T result, boolean cacheData, Object tag);

    void onFailure(String error, Object tag);
}
