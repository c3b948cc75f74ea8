/*
 * Carries an SMS send reply's error number, message, message code and id on top of StatusModel.
 * Success is judged by the inherited status, not by errorno.
 */
package com.cyveto.fengmi.lib.account.model.entity;

import com.cyveto.fengmi.lib.base.model.entity.StatusModel;

public class SMSStatus extends StatusModel {

    public String errorno;
    public String msg;
    public String msgcode;
    public String msgid;

    /**
     * True only when the inherited getStatus() returns exactly 1; any other status, including 0,
     * counts as a failed send.
     */
    public boolean sendSMSSuccess() {
        return 1 == this.getStatus();
    }

    @Override
    public String toString() {
        return "SMSStatus{" +
                "errorno='" + errorno + '\'' +
                ", msg='" + msg + '\'' +
                ", msgcode='" + msgcode + '\'' +
                ", msgid='" + msgid + '\'' +
                '}';
    }
}
