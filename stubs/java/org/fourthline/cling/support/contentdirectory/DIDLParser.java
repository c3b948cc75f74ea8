// Stand-in for Cling's org.fourthline.cling.support.contentdirectory.DIDLParser (not served):
// writes and reads DIDL-Lite through jUPnP's parser.
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.item.Item;

public class DIDLParser {

    private final org.jupnp.support.contentdirectory.DIDLParser parser = new org.jupnp.support.contentdirectory.DIDLParser();

    public String generate(DIDLContent content) throws Exception {
        org.jupnp.support.model.DIDLContent didl = new org.jupnp.support.model.DIDLContent();
        // Only items are copied; Cling's generate also writes containers and descriptors.
        for (Item item : content.getItems()) didl.addItem(item);
        return parser.generate(didl);
    }

    public DIDLContent parse(String xml) throws Exception {
        DIDLContent content = new DIDLContent();
        for (org.jupnp.support.model.item.Item item : parser.parse(xml).getItems()) content.addItem(new Item(item));
        return content;
    }
}
