/*
 * Minimal view contract: set an integer status, optionally with a message.
 */
package com.cyveto.fengmi.view2;

public interface StatusView extends BaseView {

    void setStatus(int status);

    void setStatusMessage(int status, String message);
}
