/*
 * A DIDL VideoItem that carries an extra TYPE property in the DC namespace, holding a numeric cast
 * type as a string. The constructor adds that property and keeps the standard video item class.
 */
package com.cyveto.fengmi.local.dlna;

import android.support.annotation.Keep;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;

/**
 * VR视频
 *
 */

public class VRVideoItem extends VideoItem {

    public VRVideoItem(int type, String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, resource);
        // CLASS here is VideoItem's inherited static class, so the item's class stays the standard
        // video item class.
        setType(String.valueOf(type));
        setClazz(CLASS);
    }

    public VRVideoItem setType(String type) {
        // Adds a new TYPE property on every call rather than replacing the old one, and returns
        // this so calls can be chained.
        addProperty(new TYPE(type));
        return this;
    }

    /**
     * 投屏类型
     * @see V.Type
     */
    @Keep
    public static class TYPE extends DIDLObject.Property<String> implements DIDLObject.Property.DC.NAMESPACE {
        public TYPE(String value) {
            super(value, null);
        }
    }

}
