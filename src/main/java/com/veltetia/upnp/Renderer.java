package com.veltetia.upnp;

/**
 * The bound renderer as the phone sees it.
 */
public class Renderer {

    private static final Renderer instance = new Renderer();

    /**
     * One PlayerInfo is shared by RendererPlayer's poll and by UpnpController's readers.
     */
    private final PlayerInfo playerInfo = new PlayerInfo();

    public static Renderer get() {
        return instance;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
