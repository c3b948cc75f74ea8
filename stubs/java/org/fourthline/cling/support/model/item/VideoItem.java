// Stand-in for Cling's org.fourthline.cling.support.model.item.VideoItem (not served): a DIDL
// object.item.videoItem, built by jUPnP.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class VideoItem extends Item {

    public static final Class CLASS = org.jupnp.support.model.item.VideoItem.CLASS;

    public VideoItem(String id, String parentID, String title, String creator, Res... resource) {
        super(new org.jupnp.support.model.item.VideoItem(id, parentID, title, creator, resource));
    }
}
