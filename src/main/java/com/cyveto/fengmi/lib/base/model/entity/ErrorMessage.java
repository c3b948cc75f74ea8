/*
 * Plain holder for an error's message, code and cause; toString leaves out the throwable.
 */
package com.cyveto.fengmi.lib.base.model.entity;

public class ErrorMessage {
    public String message;
    public int code;
    public Throwable throwable;

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "message='" + message + '\'' +
                ", code=" + code +
                '}';
    }
}
