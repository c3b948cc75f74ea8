package com.veltetia.airremoter;

/**
 * The VR part of the TV remote, sending through the player's Sender.
 */
public class VRController {

    /**
     * Set once in the constructor and fixed for the controller's life.
     */
    private final Sender sender;

    public VRController(Sender sender) {
        this.sender = sender;
    }
}
