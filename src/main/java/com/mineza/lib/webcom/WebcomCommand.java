/*
 * Plain command value: an action code from 201 to 205, a type fixed at 300, and a room name and
 * token. Key and value string constants are provided for building or reading such commands.
 */
package com.mineza.lib.webcom;

public class WebcomCommand {

    /**
     * The action codes run consecutively from 201 (join) to 205 (switch) and are stored in the
     * action field.
     */
    public static final int ACTION_JOIN = 201;
    public static final int ACTION_LEAVE = 202;
    public static final int ACTION_MUTE = 203;
    public static final int ACTION_KICK = 204;
    public static final int ACTION_SWITCH = 205;
    public static final int TYPE_WEBCOM =  300;

    public static final String KEY_ROOM_NAME = "roomname";
    public static final String KEY_ROOM_TOKEN = "roomtoken";

    public static final String KEY_NETWORK = "network";
    public static final String KEY_GUEST = "guest";

    public static final String VALUE_ZERO= "0";
    public static final String VALUE_ONE= "1";
    public static final String VALUE_TWO= "2";
    public static final String VALUE_THREE= "3";

    public int action;
    /**
     * The field is final and initialized inline, so every instance reports TYPE_WEBCOM and
     * toString always prints 300.
     */
    public final int type = WebcomCommand.TYPE_WEBCOM;

    public String roomName;
    public String roomToken;


    @Override
    public String toString() {
        return "WebcomCommand{" +
                "action=" + action +
                ", type=" + type +
                ", roomname='" + roomName + '\'' +
                ", roomtoken='" + roomToken + '\'' +
                '}';
    }
}
