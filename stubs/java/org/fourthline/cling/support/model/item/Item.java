// Stand-in for Cling's org.fourthline.cling.support.model.item.Item (not served): a jUPnP DIDL item.
package org.fourthline.cling.support.model.item;

public class Item extends org.jupnp.support.model.item.Item {

    public Item(org.jupnp.support.model.item.Item other) {
        super(other);
    }
}
