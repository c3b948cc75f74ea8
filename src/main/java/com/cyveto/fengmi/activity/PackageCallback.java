/*
 * Handles the reply to MidanCompleteActivity's create request. A 200 package passes its VideoBean
 * to onCreateResult; any other status, or a transport error, calls showCreateFailure.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.veltetia.http.callback.ObjectCallback;

/**
 * MidanCompleteActivity: the created package's video, or the server's message on failure.
 */
class PackageCallback extends ObjectCallback<Package<VideoBean>> {
    private final MidanCompleteActivity activity;

    PackageCallback(MidanCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<VideoBean> result) {
        if (result.is200()) {
            activity.onCreateResult(result.getData());
        } else {
            // The server's message is passed as is and may be null.
            activity.showCreateFailure(result.getError_msg());
        }
    }

    @Override
    public void onFailure(ApiException e) {
        activity.showCreateFailure(e.getMessage());
    }
}
