/*
 * Handles the create-circle result for CircleCreateEditActivity. A successful StatusBean gives a
 * toast and hands RESULT_OK to deliverResult; anything else toasts the server's message or a
 * default failure text.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;

import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.callback.ApiCallback;

/**
 * Answer to creating a circle: on success a toast and the screen closes with result RESULT_OK; otherwise the reason in a toast.
 */
class CreateCircleCallback implements ApiCallback<StatusBean<CircleBean>> {
    private final CircleCreateEditActivity activity;

    CreateCircleCallback(CircleCreateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean<CircleBean> result, boolean cacheData, Object tag) {
        // A null result counts as a failure too.
        if (result != null && result.success()) {
            org.c.a.a.ToastHelper.show("创建成功");
            CircleCreateEditActivity.deliverResult(activity, Activity.RESULT_OK);
        } else {
            // The server's message is preferred; the default text is used when the result or its
            // message is null.
            org.c.a.a.ToastHelper.show(result != null && result.getMessage() != null ? result.getMessage() : "创建失败");
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
        // Transport failures show only the fixed text; the error string is not displayed.
        org.c.a.a.ToastHelper.show("创建失败");
    }
}
