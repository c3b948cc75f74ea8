package com.cyveto.fengmi.library.bean;

/**
 * Response envelope of the older API: status 200 with data, or an error number and message.
 */
public class Package<T> {
    public int status;
    public String error_no;
    public String error_msg;
    public T data;

    public boolean is200() {
        return status == 200;
    }

    public T getData() {
        return data;
    }

    /**
     * Gives 0 when error_no is null, empty or not a number (for example "12a"); "42" gives 42.
     */
    public int getError_no() {
        try {
            return Integer.parseInt(error_no);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getError_msg() {
        return error_msg;
    }
}
