package com.cyveto.fengmi.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateStatus;

import com.veltetia.util.ToastUtils;

/**
 * The update check's answer on the about screen: a new version shows the update dialog (the SDK's),
 * otherwise the user is told it is the latest or that the check failed.
 */
class UpdateListener implements UmengUpdateListener {
    private final AboutUsActivity activity;

    UpdateListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int status) {
        // The answer can come after the screen is closing; nothing is shown then.
        if (activity.isFinishing()) {
            return;
        }
        // Only "no update" and "timeout" are handled here; other statuses get no message from this
        // listener.
        if (status == UpdateStatus.No) {
            ToastUtils.show("已是最新版本");
        } else if (status == UpdateStatus.Timeout) {
            ToastUtils.show("网络不给力，请稍后再试");
        }
    }
}
