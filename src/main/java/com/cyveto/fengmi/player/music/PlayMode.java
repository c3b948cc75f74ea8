/*
 * Playback order options: id sets the cycling order in MusicPlayerController, and value is the
 * label shown in its toast.
 */
package com.cyveto.fengmi.player.music;

public enum PlayMode {

    LOOP(0, "循环播放"),
    RANDOM(1, "随机播放"),
    SINGLE(2, "单曲循环");

    int id;
    String value;

    PlayMode(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown ids fall back to LOOP.
     */
    public static PlayMode getPlayMode(int id) {
        switch (id) {
            case 0:
                return LOOP;
            case 1:
                return RANDOM;
            case 2:
                return SINGLE;
        }
        return LOOP;
    }
}
