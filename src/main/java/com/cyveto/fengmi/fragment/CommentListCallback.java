/*
 * Handles a page of comments for PiandanCommentFragment, reaching into its load-more helper,
 * adapter, message view and host activity. The request must carry its page number as the tag; page
 * 1 is flagged to the adapter's update, and the host is given the comment total.
 */
package com.cyveto.fengmi.fragment;

import android.view.View;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PiandanCommentBean;
import com.veltetia.http.callback.ResultCallback;

/**
 * PiandanCommentFragment: a page of comments (the page number is the tag); the host shows the total.
 */
class CommentListCallback extends ResultCallback<Package<Page<PiandanCommentBean>>> {
    private final PiandanCommentFragment fragment;

    CommentListCallback(PiandanCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<Page<PiandanCommentBean>> result) {
        // Loading is ended first, whatever the outcome, so the helper can start the next
        // load-more.
        fragment.loadMoreHelper.finishLoading();
        if (!result.is200()) {
            fragment.messageView.showError(result.getError_msg());
            return;
        }
        // The tag must be an Integer page number, or this cast throws.
        int page = (Integer) getTag();
        fragment.adapter.update(result.data.list, page == 1);
        // Example: page 3 of 3 pages marks everything loaded; page 2 of 3 leaves load-more on.
        fragment.loadMoreHelper.setAllLoaded(page >= result.data.pages);
        fragment.hostActivity.setCommentCount(result.data.total);
        // An empty adapter after the update shows the invite to comment; otherwise the message
        // view is hidden.
        if (fragment.adapter.getCount() == 0) {
            fragment.messageView.showEmpty("还没有评论，快来抢沙发");
        } else {
            fragment.messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        fragment.loadMoreHelper.showLoadError(e.getMessage());
        fragment.messageView.showError(e.getMessage());
    }
}
