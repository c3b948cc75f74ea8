/*
 * Response envelope carrying a payload together with status and error fields. isOK decides success
 * from either of two independent signals.
 */
package com.cyveto.fengmi.lib.base.model.entity;

import java.io.Serializable;

public class StatusModel<T> implements Serializable {

    private T data;
    private String err;
    protected int status;
    public int error_no;
    public String error_msg;

    public static final String SUCCESS = "ok";

    /**
     * True when err is "ok" or status is 200, so either field alone marks success. A null err is
     * fine because equals is called on the constant.
     */
    public boolean isOK() {
        return SUCCESS.equals(err) || getStatus() == 200;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public int getError_no() {
        return error_no;
    }


    /**
     * Prints the error and status fields together with the payload's own toString.
     */
    @Override
    public String toString() {
        return "StatusModel{" +
                "err='" + err + '\'' +
                ", error_no='" + error_no + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", status=" + status +
                ", data=" + data +
                '}';
    }
}
