// Stand-in for LeanCloud IM's AVIMException (avoscloud-sdk, not served).
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(int code, String message) {
        super(code + ": " + message);
    }
}
