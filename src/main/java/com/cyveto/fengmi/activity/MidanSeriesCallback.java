/*
 * Handles MidanPlayerActivity's episode reply. The list goes to the VideoDetailFragment, and a
 * PlayRequestEvent is posted on the default EventBus with the start index, the activity's video,
 * the list and the stored history. Nothing happens on failure or when the fragment is missing.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.fragment.VideoDetailFragment;
import com.cyveto.fengmi.i.PlayRequestEvent;
import com.cyveto.fengmi.test.callback.ApiCallback;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * MidanPlayerActivity's episodes reply: the detail pane lists them and the player plays one.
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
            List<VideoSeriesBean> series = result.getData().getList();
            detail.setSeries(series);
            // the episode the page was opened with, else the first
            int index = Math.max(0, series.indexOf(activity.getIntent().getParcelableExtra("SeriesBean")));
            // history can still be null here if the history reply failed.
            EventBus.getDefault().post(new PlayRequestEvent(index, activity.video, series, activity.history));
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
    }
}
