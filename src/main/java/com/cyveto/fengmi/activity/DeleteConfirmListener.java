package com.cyveto.fengmi.activity;

import android.content.DialogInterface;

import com.cyveto.fengmi.test.api.CircleApi;

/**
 * 确认 of the delete prompt: deletes the circle; the edit screen has no CircleApi until it saves, so
 * one is made here.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final CircleCreateEditActivity activity;

    DeleteConfirmListener(CircleCreateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Made on first need and kept on the activity, so later calls from this screen reuse it.
        if (activity.circleApi == null) {
            activity.circleApi = new CircleApi();
        }
        // Needs activity.circle to be set, so this prompt belongs to editing an existing circle.
        activity.circleApi.delete(activity.circle.cid, activity.deleteCallback);
    }
}
