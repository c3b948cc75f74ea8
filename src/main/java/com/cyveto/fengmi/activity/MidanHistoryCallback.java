/*
 * Handles the watch-history reply. Success stores the record on MidanPlayerActivity, and success
 * or failure alike then call loadVideo with the same tag, so the video load waits on this reply.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.bean.HistoryBean;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.callback.ApiCallback;

/**
 * MidanPlayerActivity's history reply: keeps where the user stopped, then loads the list.
 */
class MidanHistoryCallback implements ApiCallback<StatusBean<HistoryBean>> {
    private final MidanPlayerActivity activity;

    MidanHistoryCallback(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean<HistoryBean> result, boolean cacheData, Object tag) {
        if (result != null && result.success()) {
            // On a failed status the field is left as it was, so later steps see whatever history
            // the activity already held.
            activity.history = result.getData();
        }
        // The tag is the String set on the history request; any other type makes the cast throw.
        activity.loadVideo((String) tag);
    }

    @Override
    public void onFailure(String error, Object tag) {
        activity.loadVideo((String) tag);
    }
}
