// Stand-in for seamless's org.seamless.util.MimeType (not served): jUPnP's MimeType under the
// seamless name ("type/subtype").
package org.seamless.util;

public class MimeType extends org.jupnp.util.MimeType {

    public MimeType(String type, String subtype) {
        super(type, subtype);
    }
}
