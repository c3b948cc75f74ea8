/*
 * A lazily created, process-wide singleton that checks for app updates through the iFlytek
 * auto-update SDK. init must run before either update method, because it creates the updater and
 * stores the context they use. Both update methods share one listener that handles the result.
 */
package com.cyveto.fengmi.update;

import android.content.Context;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;

public class UpdateManager {

    private volatile static UpdateManager instance;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        // Double-checked locking: because the field is volatile, the unsynchronized first read
        // sees a fully built instance, and the second check stops two threads from each creating
        // one.
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null)
                    instance = new UpdateManager();
            }
        }
        return instance;
    }

    private IFlytekUpdate updater;
    private Context context;
    private boolean showToast;

    public UpdateManager init(Context context) {
        this.context = context;
        updater = IFlytekUpdate.getInstance(context);
        updater.setDebugMode(false);
        updater.setParameter("update_wifi", "true");
        updater.setParameter("update_icon", "true");
        return this;
    }

    public UpdateManager setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            Debug.out("IFlytekUpdateListener errorcode : " + errorcode + ", result: " + (result == null ? null : result.getUpdateType()));
            // Example: errorcode 0 with type NoNeed and showToast false shows nothing. Errorcode 0
            // with any other type opens the SDK's update prompt. A non-zero code or a null result
            // toasts the code only when showToast is set.
            if (errorcode == 0 && result != null) {
                if (result.getUpdateType() == UpdateType.NoNeed) {
                    if (showToast) Toast.show("已经是最新版本！");
                } else {
                    updater.showUpdateInfo(context, result);
                }
            } else {
                if (showToast) Toast.show("请求更新失败！\n更新错误码：" + errorcode);
            }
        }
    };

    /**
     * 弹出对话框提示更新
     */
    public void updateWithDialog() {
        // The style parameter stays set on the updater, so each method sets it again before
        // forcing the check.
        updater.setParameter("update_style", "dialog");
        updater.forceUpdate(context, updateListener);
    }

    /**
     * 通知栏提示更新
     */
    public void updateWithNotification() {
        updater.setParameter("update_style", "notification");
        updater.forceUpdate(context, updateListener);
    }
}
