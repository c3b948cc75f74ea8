/*
 * Handles MidanPlayerActivity's video reply. The fetched VideoBean replaces the activity's video
 * and is announced as a VideoDetailEvent, then episodes and circles are requested with the same
 * String tag.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.event.detail.VideoDetailEvent;
import com.cyveto.fengmi.test.callback.ApiCallback;

import com.veltetia.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * MidanPlayerActivity's list reply: shows the list, then loads its episodes and circles.
 */
class MidanVideoCallback implements ApiCallback<StatusBean<VideoBean>> {
    private final MidanPlayerActivity activity;

    MidanVideoCallback(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean<VideoBean> result, boolean cacheData, Object tag) {
        if (result == null || !result.success()) {
            // Unsuccessful replies go through onFailure so they are also shown as a toast.
            onFailure(result == null ? null : result.getMessage(), tag);
            return;
        }
        VideoBean video = result.getData();
        // The vtype the activity already had is kept, and the reply's own value is discarded
        // before the swap.
        video.vtype = activity.video.vtype;
        activity.video = video;
        EventBus.getDefault().post(new VideoDetailEvent(video));
        // These requests start only after activity.video holds the fetched bean.
        activity.loadSeries((String) tag);
        activity.loadCircles((String) tag);
    }

    @Override
    public void onFailure(String error, Object tag) {
        ToastUtils.show(error);
    }
}
