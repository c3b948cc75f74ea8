/*
 * Keeps at most one LoadingDialog per helper and reuses it: the first show creates it through
 * DialogFactory, and later shows hide it, swap the text and show it again. setLoading maps a
 * boolean onto show or dismiss.
 */
package com.cyveto.fengmi.view;

import android.content.Context;

import com.cyveto.fengmi.widget.LoadingDialog;

public class LoadingHelper {
    public static final String LOADING_TEXT = "加载中...";

    private Context context;
    private LoadingDialog dialog;

    public LoadingHelper(Context context) {
        this.context = context;
    }

    public void showLoading() {
        showMessage(LOADING_TEXT);
    }

    public void showMessage(String message) {
        // Hides any dialog on screen first, so a new message never stacks a second dialog.
        dismissLoading();
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(context, message);
        } else {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void dismissLoading() {
        // Safe to call before any show: a null dialog or one already hidden is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

}
