/*
 * Stand-in for the iFlytek auto-update SDK's IFlytekUpdateListener (not served by any registry):
 * receives the result of an update check, error code 0 on success.
 */
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
    void onResult(int errorcode, UpdateInfo result);
}
