package com.cyveto.fengmi.library.net.fengmi;

import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ResultCallback;

/**
 * Actor requests of the actor pages: the actor's profile (fm.actor.detail), films (fm.actor.films)
 * and related actors (fm.actor.related), by actor id.
 */
public class ActorApi extends ApiClient {

    /**
     * The three calls differ only in method; each sends the actor id as "id".
     */
    public void detail(String id, ResultCallback<?> callback) {
        request(actor("fm.actor.detail", id), callback);
    }

    public void films(String id, ResultCallback<?> callback) {
        request(actor("fm.actor.films", id), callback);
    }

    public void related(String id, ResultCallback<?> callback) {
        request(actor("fm.actor.related", id), callback);
    }

    /**
     * Built with newParams, so these calls carry no user token.
     */
    private RequestParams actor(String method, String id) {
        RequestParams rp = newParams();
        rp.put("method", method);
        rp.put("id", id);
        return rp;
    }
}
