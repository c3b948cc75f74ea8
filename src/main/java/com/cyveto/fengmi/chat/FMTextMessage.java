/*
 * Chat text line that stores username, avatar, uid and a tour flag in the attribute map; its
 * constructor sets bizType 101, which subclass constructors then overwrite.
 */
package com.cyveto.fengmi.chat;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.cyveto.lib.utils.ParseUtils;

/**
 * 文本消息
 */
@AVIMMessageType(
        type = -1
)
public class FMTextMessage extends FMTypedMessage {

    public static final int TOUR_DISABLED = 0;
    /**
     * setTour stores the int itself while isTour parses it back, so only a stored value of 1 reads
     * as true.
     */
    public static final int TOUR_ENABLED = 1;

    public FMTextMessage() {
        setBizType(ChatActionCodes.ACTION_LIVE_START);
    }

    public String getUsername() {
        return (String) getAttrs().get("username");
    }

    public void setUsername(String username) {
        getAttrs().put("username", username);
    }


    public String getAvatar() {
        return (String) getAttrs().get("avatar");
    }

    public void setAvatar(String avatar) {
        getAttrs().put("avatar", avatar);
    }

    public String getUid() {
        return (String) getAttrs().get("uid");
    }

    public void setUid(String uid) {
        getAttrs().put("uid", uid);
    }

    public boolean isTour() {
        return ParseUtils.toInt(getAttrs().get("isTour")) == TOUR_ENABLED;
    }

    public void setTour(int tour) {
        getAttrs().put("isTour", tour);
    }
}
