/*
 * Toasts the outcome of a report request; only a non-null answer for which is200 is true counts as
 * success.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.Package;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The answer to a report: said in a toast.
 */
class ReportCallback extends ObjectCallback<Package<String>> {
    private final OthersInformationActivity activity;

    ReportCallback(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<String> result) {
        org.c.a.a.ToastHelper.show(result != null && result.is200() ? "举报成功" : "举报失败");
    }

    @Override
    public void onFailure(ApiException exception) {
        // Transport failures give the same failure toast as a rejected report.
        org.c.a.a.ToastHelper.show("举报失败");
    }
}
