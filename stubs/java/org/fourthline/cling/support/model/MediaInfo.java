// Stand-in for Cling's org.fourthline.cling.support.model.MediaInfo (not served): jUPnP's
// GetMediaInfo result (current URI and its DIDL metadata).
package org.fourthline.cling.support.model;

public class MediaInfo extends org.jupnp.support.model.MediaInfo {

    public MediaInfo(String currentURI, String currentURIMetaData) {
        super(currentURI, currentURIMetaData);
    }
}
