/*
 * Stand-in for the iFlytek MSC speech SDK's InitListener (not served by any registry): the engine's
 * start-up callback, code 0 for success.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
