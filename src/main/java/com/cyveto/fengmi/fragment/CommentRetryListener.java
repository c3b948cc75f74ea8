package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * PiandanCommentFragment: retry after a failed load asks again for the page after the rows shown.
 */
class CommentRetryListener implements MessageView.OnRetryListener {
    private final PiandanCommentFragment fragment;

    CommentRetryListener(PiandanCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // Retry goes through the load-more path, so it asks for the page after the rows shown.
        fragment.onLoadMore();
    }
}
