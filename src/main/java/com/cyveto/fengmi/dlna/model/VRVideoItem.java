/*
 * Builds a Cling DLNA video item that also carries a Dublin Core namespaced type property, holding
 * the integer constructor argument as text, and marks the item with VideoItem's own class.
 */
package com.cyveto.fengmi.dlna.model;

import android.support.annotation.Keep;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;

public class VRVideoItem extends VideoItem {
    public VRVideoItem(int subtitle, String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, resource);
        // The int passed as subtitle becomes the type property's text. For example, 2 is stored as
        // "2".
        setType(String.valueOf(subtitle));
        setClazz(CLASS);
    }

    public VRVideoItem setType(String type) {
        addProperty(new TYPE(type));
        return this;
    }

    @Keep
    public static class TYPE extends Property<String> implements Property.DC.NAMESPACE {
        public TYPE(String value) {
            super(value, null);
        }
    }
}
