package com.cyveto.fengmi.event.common;

/**
 * An app-wide event on the EventBus-2 bus.
 */
public class AppEvent {
}
