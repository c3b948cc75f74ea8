/*
 * Drives the charge history screen from one request for a page of charges. When the request
 * starts, the message view shows loading. The reply then shows the server's error text, an empty
 * notice, or a list backed by a fresh adapter. The callback writes the activity's adapter field
 * and uses its messageView and listView, so it must be given the activity that owns them.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;

import com.cyveto.fengmi.library.bean.ConsumeBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The charges: listed, or the message view tells there are none or what went wrong.
 */
class ChargeHistoryCallback extends ObjectCallback<Package<Page<ConsumeBean>>> {
    private final ChargeHistoryActivity activity;

    ChargeHistoryCallback(ChargeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.messageView.showLoading();
    }

    @Override
    public void onSuccess(Package<Page<ConsumeBean>> pkg) {
        if (!pkg.is200()) {
            activity.messageView.showError(pkg.getError_msg());
        } else if (pkg.getData() == null || pkg.getData().isEmpty()) {
            activity.messageView.showEmpty("暂无充值记录");
        } else {
            activity.messageView.setVisibility(View.GONE);
            // A new adapter is built on each success, replacing any earlier one rather than adding
            // rows to it.
            activity.adapter = activity.createAdapter(pkg.getData().getList());
            activity.listView.setAdapter(activity.adapter);
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        activity.messageView.showFailure();
    }
}
