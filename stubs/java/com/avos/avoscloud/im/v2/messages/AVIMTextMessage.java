// Stand-in for LeanCloud IM's AVIMTextMessage (avoscloud-sdk, not served): text plus free attrs,
// type -1.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.HashMap;
import java.util.Map;

@AVIMMessageType(type = -1)
public class AVIMTextMessage extends AVIMTypedMessage {
    private String text;
    private Map<String, Object> attrs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    protected void copyFrom(AVIMMessage source) {
        super.copyFrom(source);
        if (source instanceof AVIMTextMessage) {
            text = ((AVIMTextMessage) source).text;
            Map<String, Object> a = ((AVIMTextMessage) source).attrs;
            // The copy gets its own map but shares the values, which a real delivery would decode
            // afresh.
            if (a != null) {
                attrs = new HashMap<>(a);
            }
        }
    }
}
