/*
 * Extends a Cling DIDL VideoItem with seven extra string properties covering the channel, its
 * owner, the chat and subscription state. Each setter wraps its value in a matching Property
 * subclass and adds it to the item. All of these classes implement the DC namespace marker, so the
 * properties are written in that namespace alongside the standard ones.
 */
package com.cyveto.fengmi.dlna;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;

/**
 * A carousel cast to the TV: a DIDL video item that also carries the channel and its owner
 * (dc-namespace properties named after their classes), so the TV can show them and join the chat.
 */
public class TVVideoItem extends VideoItem {

    public TVVideoItem(String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, resource);
    }

    public void setChannelID(String value) {
        // addProperty appends, so calling a setter twice adds a second property instead of
        // replacing the first.
        addProperty(new CHANNELID(value));
    }

    public void setChannelName(String value) {
        addProperty(new CHANNELNAME(value));
    }

    public void setUid(String value) {
        addProperty(new UID(value));
    }

    public void setNickname(String value) {
        addProperty(new NICKNAME(value));
    }

    public void setAvatar(String value) {
        addProperty(new AVATAR(value));
    }

    public void setChatID(String value) {
        addProperty(new CHATID(value));
    }

    public void setIsSub(String value) {
        // Like the others, this value is a string, so a flag must be formatted by the caller
        // before it is set.
        addProperty(new ISSUB(value));
    }

    /**
     * All seven nested classes share this shape; only the class differs, and that is what tells
     * the properties apart.
     */
    public static class CHANNELID extends Property<String> implements Property.DC.NAMESPACE {
        public CHANNELID(String value) {
            // A null descriptor name leaves the element name to Property's default.
            super(value, null);
        }
    }

    public static class CHANNELNAME extends Property<String> implements Property.DC.NAMESPACE {
        public CHANNELNAME(String value) {
            super(value, null);
        }
    }

    public static class UID extends Property<String> implements Property.DC.NAMESPACE {
        public UID(String value) {
            super(value, null);
        }
    }

    public static class NICKNAME extends Property<String> implements Property.DC.NAMESPACE {
        public NICKNAME(String value) {
            super(value, null);
        }
    }

    public static class AVATAR extends Property<String> implements Property.DC.NAMESPACE {
        public AVATAR(String value) {
            super(value, null);
        }
    }

    public static class CHATID extends Property<String> implements Property.DC.NAMESPACE {
        public CHATID(String value) {
            super(value, null);
        }
    }

    public static class ISSUB extends Property<String> implements Property.DC.NAMESPACE {
        public ISSUB(String value) {
            super(value, null);
        }
    }
}
