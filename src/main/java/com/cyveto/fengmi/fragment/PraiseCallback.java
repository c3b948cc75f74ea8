/*
 * Updates a comment's praise once the server accepts it, marking it praised and adding one to its
 * count in PiandanCommentFragment's adapter. The request must carry the comment's row position as
 * its tag.
 */
package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.PiandanCommentBean;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.veltetia.http.callback.ResultCallback;
import com.veltetia.util.ToastUtils;

/**
 * PiandanCommentFragment: a comment was praised (its row is the tag); its count goes up by one.
 */
class PraiseCallback extends ResultCallback<Package> {
    private final PiandanCommentFragment fragment;

    PraiseCallback(PiandanCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package result) {
        if (!result.is200()) {
            ToastUtils.show(result.getError_msg());
            return;
        }
        // The tag must be the Integer adapter position of the praised comment.
        int position = (Integer) getTag();
        PiandanCommentBean comment = fragment.adapter.getItem(position);
        // Skipped when that position no longer holds a comment.
        if (comment != null) {
            comment.setHasPraised(true);
            // The count is kept as a string, so "12" becomes "13" by parsing, adding one and
            // formatting back.
            comment.praise = String.valueOf(ScreenUtils.toInt(comment.praise) + 1);
            // Redraws only that row to show the new count and praised state.
            fragment.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        ToastUtils.show(e.getMessage());
    }
}
