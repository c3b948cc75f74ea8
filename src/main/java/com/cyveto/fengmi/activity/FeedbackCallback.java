/*
 * Handles the reply to FeedbackActivity's submit. A 200 package toasts thanks and closes the
 * screen; any other status leaves the screen open.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.Package;
import com.veltetia.http.callback.ObjectCallback;

import com.veltetia.util.ToastUtils;

/**
 * The feedback's reply: thanks and the screen closes, or the error is told.
 */
class FeedbackCallback extends ObjectCallback<Package<String>> {
    private final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<String> pkg) {
        if (pkg.is200()) {
            ToastUtils.show("反馈成功，谢谢您的支持！");
            activity.finish();
        } else {
            // The fixed failure text is used when the server sent no message.
            ToastUtils.show(pkg.getError_msg() != null ? pkg.getError_msg() : "反馈失败！");
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        // Transport errors always get the generic text, and the exception's detail is not shown.
        ToastUtils.show("反馈失败！");
    }
}
