package com.cyveto.fengmi.vr;

import com.google.gson.reflect.TypeToken;
import com.veltetia.airplay.model.Action;
import com.veltetia.airplay.model.SeekProcess;

/**
 * The Gson type of a progress message from the TV.
 */
class SeekProcessEndToken extends TypeToken<Action<SeekProcess>> {

    /**
     * The subclass keeps Action<SeekProcess> at runtime, where Gson can read it.
     */
    SeekProcessEndToken(VRTouchFragment fragment) {
    }
}
