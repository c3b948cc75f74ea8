/*
 * Channel record whose isOk is true only when result equals 200.
 */
package com.veltetia.joker.dialog;

public class TVChannel {

    int result;

    public String lunbo_channel;
    public String lunbo_channel_id;
    public String lunbo_channel_chat_id;

    public boolean isOk() {
        return result == 200;
    }
}
