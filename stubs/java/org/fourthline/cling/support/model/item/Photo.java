// Stand-in for Cling's org.fourthline.cling.support.model.item.Photo (not served): a DIDL
// object.item.imageItem.photo, built by jUPnP.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class Photo extends Item {

    public Photo(String id, String parentID, String title, String creator, String album, Res... resource) {
        super(new org.jupnp.support.model.item.Photo(id, parentID, title, creator, album, resource));
    }
}
