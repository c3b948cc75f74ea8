/*
 * Plain error record holding a message, a numeric code and an optional cause; toString leaves out
 * the throwable.
 */
package com.mineza.lib.videoplayer.bean;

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
