/*
 * Handles MidanPlayerActivity's circle lookup. On a successful status the page's circle list goes
 * to the VideoDetailFragment in detail_contentView. Unsuccessful replies and failures are dropped
 * silently.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.fragment.VideoDetailFragment;
import com.cyveto.fengmi.test.callback.ApiCallback;

/**
 * MidanPlayerActivity's circles reply: the detail pane names the circles sharing the list.
 */
class MidanCircleCallback implements ApiCallback<StatusBean<PageModel<CircleBean>>> {
    private final MidanPlayerActivity activity;

    MidanCircleCallback(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean<PageModel<CircleBean>> result, boolean cacheData, Object tag) {
        // The fragment is looked up on each reply, so a reply that arrives while no fragment is
        // attached is ignored.
        VideoDetailFragment detail = (VideoDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detail_contentView);
        if (detail != null && result != null && result.success()) {
            // A successful reply is expected to carry data; a null page would throw here.
            detail.setCircles(result.getData().getList());
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
    }
}
