package com.cyveto.fengmi.i;

/**
 * Posted (EventBus 2) when the phone's network changes.
 */
public class NetworkStateEvent {
}
