/*
 * Handles the reply to a new comment on PiandanCommentFragment, putting the returned comment at
 * the top of its list. It also hides the message view and raises the host activity's comment
 * count.
 */
package com.cyveto.fengmi.fragment;

import android.view.View;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.PiandanCommentBean;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.util.ToastUtils;

/**
 * PiandanCommentFragment: the new comment goes on top of the list and the count goes up.
 */
class ReplyCallback extends ObjectCallback<Package<PiandanCommentBean>> {
    private final PiandanCommentFragment fragment;

    ReplyCallback(PiandanCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<PiandanCommentBean> result) {
        // A non-200 reply shows the server's message and changes nothing in the list.
        if (!result.is200()) {
            ToastUtils.show(result.getError_msg());
            return;
        }
        ToastUtils.show("评论成功");
        // The comment returned by the server goes first, so the newest shows on top.
        fragment.adapter.addFirst(result.getData());
        // Hidden because the list now has at least one comment, replacing any empty message.
        fragment.messageView.setVisibility(View.GONE);
        fragment.hostActivity.increaseCommentCount();
    }

    @Override
    public void onFailure(ApiException e) {
        ToastUtils.show(e.getMessage());
    }
}
