package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.TVDevice;
import com.google.gson.reflect.TypeToken;
import com.veltetia.airplay.model.Action;

/**
 * The TV's answer to the bind request: an Action whose info is the TVDevice.
 */
class ActionTypeToken extends TypeToken<Action<TVDevice>> {

    /**
     * Gson reads the full Action<TVDevice> type from this subclass's generic superclass.
     */
    ActionTypeToken(BindTVActivity activity) {
    }
}
