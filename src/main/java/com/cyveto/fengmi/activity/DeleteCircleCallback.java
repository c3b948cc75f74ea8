/*
 * Same pattern as creation, but for deleting. Success passes RESULT_FIRST_USER to deliverResult,
 * so the caller can tell a deletion apart from a create or save, which both use RESULT_OK.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.callback.ApiCallback;

/**
 * Answer to deleting the circle: on success a toast and the screen closes with result RESULT_FIRST_USER; otherwise the reason in a toast.
 */
class DeleteCircleCallback implements ApiCallback<StatusBean> {
    private final CircleCreateEditActivity activity;

    DeleteCircleCallback(CircleCreateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean result, boolean cacheData, Object tag) {
        if (result != null && result.success()) {
            org.c.a.a.ToastHelper.show("删除成功");
            CircleCreateEditActivity.deliverResult(activity, Activity.RESULT_FIRST_USER);
        } else {
            // The server's message if there is one, otherwise the default failure text.
            org.c.a.a.ToastHelper.show(result != null && result.getMessage() != null ? result.getMessage() : "删除失败");
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
        // The error string is not shown.
        org.c.a.a.ToastHelper.show("删除失败");
    }
}
