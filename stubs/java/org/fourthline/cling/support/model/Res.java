// Stand-in for Cling's org.fourthline.cling.support.model.Res (not served): jUPnP's DIDL resource.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res extends org.jupnp.support.model.Res {

    public Res(MimeType mimeType, Long size, String value) {
        super(mimeType, size, value);
    }
}
