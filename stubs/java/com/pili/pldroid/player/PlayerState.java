// Stand-in for Qiniu PLDroidPlayer's PlayerState (not served).
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, BUFFERING, PAUSED, COMPLETED, ERROR
}
