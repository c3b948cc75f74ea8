/*
 * Channel business message: its constructor replaces the inherited bizType 101 with 200, and its
 * accessors read time, carid and hasvideo from the attribute map.
 */
package com.cyveto.fengmi.chat;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.cyveto.lib.utils.ParseUtils;

/**
 * 频道业务消息
 */
@AVIMMessageType(
        type = -1
)
public class FMChannelMessage extends FMTextMessage {

    public FMChannelMessage() {
        setBizType(ChatActionCodes.TYPE_CHANNEL);
    }

    public long getTime() {
        return ParseUtils.toLong(getAttrs().get("time"));
    }

    public String getCarId() {
        // String.valueOf turns a missing carid into the text "null".
        return String.valueOf(getAttrs().get("carid"));
    }

    public int getHasVideo() {
        return ParseUtils.toInt(getAttrs().get("hasvideo"));
    }

    /**
     * lacksVideo and hasVideo are exact opposites: a hasvideo of 1 makes hasVideo true, while 0 or
     * a negative value makes lacksVideo true.
     */
    public boolean lacksVideo() {
        return getHasVideo() <= 0;
    }

    public void setTime(long time) {
        getAttrs().put("time", time);
    }

    public boolean hasVideo() {
        return getHasVideo() > 0;
    }
}
