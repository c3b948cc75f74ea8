/*
 * Response envelope around data of type T; isOK is true only for status 200.
 */
package com.mineza.fengmi.api.model;

public class Package<T> {
    public int status;
    public String error_msg;
    public String error_no;
    public T data;

    public boolean isOK() {
        return status == 200;
    }
}
