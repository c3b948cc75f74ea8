/*
 * Empty event type with no data; only its class identifies it.
 */
package com.cyveto.fengmi.lib.webcom.event;

public class CallEndEvent {
}
