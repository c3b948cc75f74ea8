// Stand-in for Cling's org.fourthline.cling.support.model.PositionInfo (not served): jUPnP's
// GetPositionInfo result (track duration and elapsed time as "H:MM:SS").
package org.fourthline.cling.support.model;

public class PositionInfo extends org.jupnp.support.model.PositionInfo {

    public PositionInfo(long track, String trackDuration, String trackURI, String relTime, String absTime) {
        super(track, trackDuration, trackURI, relTime, absTime);
    }
}
