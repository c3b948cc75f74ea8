/*
 * Login event with one public boolean flag, which is true unless the one-argument constructor is
 * given false.
 */
package com.cyveto.fengmi.lib.account.event;

public class LoginEvent {
    public boolean isSynchronization = true;

    public LoginEvent() {
    }


    public LoginEvent(boolean isSynchronization) {
        this.isSynchronization = isSynchronization;
    }
}
