/*
 * A TV link message: an integer code set at construction and a payload of type T, null until
 * filled.
 */
package com.veltetia.airplay.model;

/**
 * A message of the TV link: {"code":n,"info":...}.
 */
public class Action<T> {

    private int code;
    private T info;

    public Action(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
