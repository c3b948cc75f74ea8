// Stand-in for Cling's org.fourthline.cling.support.model.item.ImageItem (not served): the code names
// only the class (its simple name keys the phone's file server).
package org.fourthline.cling.support.model.item;

public class ImageItem extends Item {

    public ImageItem(org.jupnp.support.model.item.Item other) {
        super(other);
    }
}
