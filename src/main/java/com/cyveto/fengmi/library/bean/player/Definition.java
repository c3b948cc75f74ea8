/*
 * Lists five video quality levels, each with a rank from 4 for BLURAY down to 0 for SMOOTH, an
 * English key matching a DefinitionSets field name, and a Chinese label.
 */
package com.cyveto.fengmi.library.bean.player;

public enum Definition {
    BLURAY(4, "Bluray", "蓝光"), ULTRA_HIGH_DEFINITION(3, "Ultraclear", "超清"), HD(2, "HD", "高清"), SD(1, "SD", "标清"), SMOOTH(0, "Smooth", "流畅");

    private int id;
    private String value;
    private String cname;

    Definition(int id, String value, String cname) {
        this.id = id;
        this.value = value;
        this.cname = cname;
    }

    public int getId() {
        return id;
    }

    public String value() {
        return value;
    }

    public String getCname() {
        return cname;
    }
}
