/*
 * Marker object with no fields, so receiving an instance of this type is the whole message.
 */
package com.cyveto.fengmi.lib.account.event;

public class SignUpSuccessEvent {
    public SignUpSuccessEvent() {
    }
}
