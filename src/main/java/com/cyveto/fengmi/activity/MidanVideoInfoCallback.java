/*
 * Handles the status reply for MidanPlayerActivity's current video. Status 404 opens the deleted
 * dialog, a successful reply's data goes to the VideoDetailFragment's setInfo, and a null reply or
 * a failure does nothing.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.fragment.VideoDetailFragment;
import com.cyveto.fengmi.test.callback.ApiCallback;

/**
 * MidanPlayerActivity's likes reply: the detail pane shows them; a list gone (404) brings the
 * deleted dialog.
 */
class MidanVideoInfoCallback implements ApiCallback<StatusBean> {
    private final MidanPlayerActivity activity;

    MidanVideoInfoCallback(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean result, boolean cacheData, Object tag) {
        if (result == null) {
            return;
        }
        // This check comes before success(), so a 404 shows the dialog even when the fragment is
        // missing.
        if (result.getStatus() == 404) {
            activity.showDeletedDialog();
            return;
        }
        VideoDetailFragment detail = (VideoDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detail_contentView);
        if (detail != null && result.success()) {
            // The raw StatusBean's data is cast; a payload that is not a VideoBean throws
            // ClassCastException.
            detail.setInfo((VideoBean) result.getData());
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
    }
}
