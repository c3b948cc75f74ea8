/*
 * Maps a stored error code to user text. Two network codes have fixed texts; every other code goes
 * through ErrorMessages.toErrorMessage.
 */
package com.cyveto.fengmi.cloudplayer.player;

import bf.cloud.android.playutils.PlayTaskType;
import bf.cloud.android.playutils.VideoManager;
import com.cyveto.fengmi.player.ErrorMessages;

/**
 * The text shown for a player error code.
 */
class ErrorMessageProvider {

    private int errorCode;

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The text depends on the code from the last setErrorCode call; before any call, that code is
     * 0.
     */
    String getMessage(PlayTaskType type) {
        switch (errorCode) {
            case VideoManager.ERROR_NO_NETWORK:
                return "网络不可用，请检查网络";
            case VideoManager.ERROR_MOBILE_NO_PLAY:
                return "当前为移动网络，已暂停播放";
            default:
                return ErrorMessages.toErrorMessage(errorCode);
        }
    }
}
