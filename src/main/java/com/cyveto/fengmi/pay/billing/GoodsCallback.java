/*
 * Fills the coin package list from one request. Loading is shown when the request starts. The
 * reply then shows the server's error text, an empty notice, or the list with a fresh adapter
 * built from the returned goods.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;

import com.cyveto.fengmi.library.bean.GoodBean;
import com.cyveto.fengmi.library.bean.Package;
import com.veltetia.http.callback.ObjectCallback;

import java.util.List;

/**
 * The goods list: shown in the list, or the message view tells what went wrong.
 */
class GoodsCallback extends ObjectCallback<Package<List<GoodBean>>> {
    private final PurchaseGoldenActivity activity;

    GoodsCallback(PurchaseGoldenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Made visible first because an earlier success hid it with GONE; without this, a second
        // load's loading state would stay hidden.
        activity.messageView.setVisibility(View.VISIBLE);
        activity.messageView.showLoading();
    }

    @Override
    public void onSuccess(Package<List<GoodBean>> pkg) {
        if (!pkg.is200()) {
            activity.messageView.showError(pkg.getError_msg());
        } else if (pkg.getData() == null || pkg.getData().isEmpty()) {
            activity.messageView.showEmpty();
        } else {
            // Hidden so that the list beneath it can be seen.
            activity.messageView.setVisibility(View.GONE);
            activity.adapter = activity.createAdapter(pkg.getData());
            activity.listView.setAdapter(activity.adapter);
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        // A failed request shows the message view's failure state instead of an error text.
        activity.messageView.showFailure();
    }
}
