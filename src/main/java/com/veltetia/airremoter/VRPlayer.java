/*
 * RemotePlayer that also exposes a VRController built on the same Sender, so both send through one
 * channel.
 */
package com.veltetia.airremoter;

import com.veltetia.airplay.RemotePlayer;

/**
 * 远程控制VR播放器
 */
public class VRPlayer extends RemotePlayer {

    VRController iVRController;

    public VRPlayer(Sender s) {
        super(s);
        iVRController = new VRController(s);
    }

    public VRController getVRController() {
        return iVRController;
    }
}
