/*
 * Carries an error's text, numeric code and cause; toString prints only the message and code,
 * leaving the cause out.
 */
package com.mineza.lib.webcom;

public class ErrorMessage2 {

    public String message;
    public int code;
    public Throwable cause;

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "message='" + message + '\'' +
                ", code=" + code +
                '}';
    }
}
