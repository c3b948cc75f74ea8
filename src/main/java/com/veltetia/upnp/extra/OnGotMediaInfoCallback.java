package com.veltetia.upnp.extra;

import org.fourthline.cling.support.model.MediaInfo;

/**
 * Told what the renderer is playing (its URI and DIDL metadata) once the media changed.
 */
public interface OnGotMediaInfoCallback {

    /**
     * Receives the renderer's report as it arrives; mediaInfo holds both the URI and the metadata.
     */
    void onGotMediaInfo(MediaInfo mediaInfo);
}
