package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.fragment.VideoDetailFragment;
import com.cyveto.fengmi.test.callback.ApiCallback;

/**
 * MidanPlayerActivity's episodes reply: the detail pane lists them.
 */
class MidanSeriesCallback implements ApiCallback<StatusBean<PageModel<VideoSeriesBean>>> {
    private final MidanPlayerActivity activity;

    MidanSeriesCallback(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean<PageModel<VideoSeriesBean>> result, boolean cacheData, Object tag) {
        VideoDetailFragment detail = (VideoDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detail_contentView);
        if (detail != null && result != null && result.success()) {
            detail.setSeries(result.getData().getList());
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
    }
}
