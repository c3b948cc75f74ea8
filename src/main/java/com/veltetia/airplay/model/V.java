package com.veltetia.airplay.model;

/**
 * A video sent to the TV: id, name, url, cast type (V.Type value) and position in seconds.
 */
public class V {

    public enum Type {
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
    public int type;
    public long position;
}
