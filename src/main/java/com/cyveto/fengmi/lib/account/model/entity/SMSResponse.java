/*
 * Plain holder for an SMS reply's error number and message, printed field by field by toString.
 */
package com.cyveto.fengmi.lib.account.model.entity;

public class SMSResponse {

    public String errorno;
    public String msg;

    @Override
    public String toString() {
        return "SMSResponse{" +
                "errorno='" + errorno + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
