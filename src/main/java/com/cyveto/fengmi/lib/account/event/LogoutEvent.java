/*
 * Marker object with no fields, so only its type carries any meaning to whoever receives it.
 */
package com.cyveto.fengmi.lib.account.event;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
