/*
 * Receives error codes from BasePlayerManger.notifyPlayerErrorChanged; the known codes are listed
 * in Constants.
 */
package com.mineza.lib.common;

public interface PlayerErrorListener {
    void onError(int errorType);
}
