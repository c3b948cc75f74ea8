package com.cyveto.fengmi.vr;

import com.google.gson.reflect.TypeToken;
import com.veltetia.airplay.model.Action;
import com.veltetia.airplay.model.MediaInfo;

/**
 * The Gson type of the TV's message about what it plays.
 */
class VideoInfoToken extends TypeToken<Action<MediaInfo>> {

    /**
     * Subclassing keeps Action<MediaInfo> at runtime, so Gson reads the nested type.
     */
    VideoInfoToken(VRTouchFragment fragment) {
    }
}
