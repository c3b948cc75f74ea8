package com.prisarex.player.event;

/**
 * Posted (EventBus 2) by the player's full-screen button: the screen turns.
 */
public class OrientationToggleEvent {
}
