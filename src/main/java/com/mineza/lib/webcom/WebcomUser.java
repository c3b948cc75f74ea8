package com.mineza.lib.webcom;

/**
 * The sender of a signalling command: its uid (id), IM client (clientId), the id the command was
 * sent to (targetId), and what the peer shows of it.
 */
public class WebcomUser {
    /**
     * Gson sends these fields by name, so renaming one changes what peers receive.
     */
    public String id;
    public String clientId;
    public String targetId;
    public String name;
    public String nickname;
    public String avatar;
    public String callNum;
    /** "2" Wi-Fi, "1" mobile data. */
    public String netType;

    @Override
    public String toString() {
        // Leaves out name, avatar, callNum and netType.
        return "WebcomUser{id='" + id + "', clientId='" + clientId + "', targetId='" + targetId + "', nickname='" + nickname + "'}";
    }
}
