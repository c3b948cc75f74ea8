package com.cyveto.fengmi.cloudplayer.player;

import bf.cloud.android.playutils.PlayTaskType;
import com.cyveto.fengmi.player.ErrorMessages;

/**
 * The text shown for a player error code.
 */
class ErrorMessageProvider {

    private int errorCode;

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    String getMessage(PlayTaskType type) {
        // Only 1014 and 1015 get their own network text; every other code falls back to
        // ErrorMessages.toErrorMessage.
        switch (errorCode) {
            case 1014:
                return "网络不可用，请检查网络";
            case 1015:
                return "当前为移动网络，已暂停播放";
            default:
                return ErrorMessages.toErrorMessage(errorCode);
        }
    }
}
