package com.cyveto.fengmi.event.midan;

/**
 * Posted (EventBus 2) when one of my film lists changed, so its list is reloaded.
 */
public class MidanChangedEvent {
}
