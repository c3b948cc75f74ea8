package com.cyveto.protocol.event;

/**
 * Posted on the event bus when a TV protocol message arrives; the main screen closes its drawer.
 */
public class ProtocolEvent {
}
