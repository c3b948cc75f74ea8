package com.prisarex.player.event;

/**
 * Posted (EventBus 2) when the player starts buffering.
 */
public class BufferStartEvent {
}
