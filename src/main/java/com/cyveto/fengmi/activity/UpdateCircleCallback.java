/*
 * Handles the save-changes result for CircleCreateEditActivity. Success uses RESULT_OK, as
 * creation does; failure toasts the server's message or a default text.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.callback.ApiCallback;

/**
 * Answer to saving the circle's changes: on success a toast and the screen closes with result RESULT_OK; otherwise the reason in a toast.
 */
class UpdateCircleCallback implements ApiCallback<StatusBean> {
    private final CircleCreateEditActivity activity;

    UpdateCircleCallback(CircleCreateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean result, boolean cacheData, Object tag) {
        if (result != null && result.success()) {
            org.c.a.a.ToastHelper.show("保存成功");
            // This is the same result code as creation, so the caller cannot tell a save from a
            // create by the code alone.
            CircleCreateEditActivity.deliverResult(activity, Activity.RESULT_OK);
        } else {
            org.c.a.a.ToastHelper.show(result != null && result.getMessage() != null ? result.getMessage() : "保存失败");
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
        // Transport failures show only the fixed text; the error string is not shown.
        org.c.a.a.ToastHelper.show("保存失败");
    }
}
