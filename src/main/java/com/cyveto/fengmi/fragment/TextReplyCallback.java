/*
 * Toasts the outcome of sending a reply to a comment in PiandanCommentFragment; the list itself is
 * left unchanged.
 */
package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.bean.Package;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.util.ToastUtils;

/**
 * PiandanCommentFragment: a reply to a comment was sent.
 */
class TextReplyCallback extends ObjectCallback<Package<String>> {
    private final PiandanCommentFragment fragment;

    TextReplyCallback(PiandanCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<String> result) {
        // A 200 reply shows the success text, and any other shows the server's message.
        ToastUtils.show(result.is200() ? "回复成功" : result.getError_msg());
    }

    @Override
    public void onFailure(ApiException e) {
        ToastUtils.show(e.getMessage());
    }
}
