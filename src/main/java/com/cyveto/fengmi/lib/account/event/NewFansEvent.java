/*
 * Holds one int count that is set at construction and stays a mutable public field afterward.
 */
package com.cyveto.fengmi.lib.account.event;

public class NewFansEvent {

    public NewFansEvent(int count) {
        this.count = count;
    }

    public int count;
}
