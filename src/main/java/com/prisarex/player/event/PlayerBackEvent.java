package com.prisarex.player.event;

/**
 * Posted (EventBus 2) by the player's back button.
 */
public class PlayerBackEvent {
}
