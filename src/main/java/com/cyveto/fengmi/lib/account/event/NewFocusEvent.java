/*
 * Marker object with no fields, so only its type tells it apart from the other events.
 */
package com.cyveto.fengmi.lib.account.event;

public class NewFocusEvent {
    public NewFocusEvent() {
    }
}
