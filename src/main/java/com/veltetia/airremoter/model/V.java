package com.veltetia.airremoter.model;

/**
 * Playback record of a video sent to the TV: id, name, url, cast type, position and duration in seconds.
 */
public class V {

    public enum Type {
        /**
         * value() is the number sent as type: 0 normal, 3 VR.
         */
        TYPE_NORMAL(0), TYPE_CYVETO_VR(3);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public String id;
    public String name;
    public String url;
    /**
     * Holds a Type's value(), not its ordinal.
     */
    public int type;
    public long position;// 播放进度（秒）
    public long duration;// 总时长（秒）
}
