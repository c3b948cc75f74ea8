package com.cyveto.fengmi.event;

/**
 * Posted (EventBus 2) to close the open video detail screen.
 */
public class FinishDetailEvent {
}
