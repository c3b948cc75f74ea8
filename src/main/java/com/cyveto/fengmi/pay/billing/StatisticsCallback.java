/*
 * Passes the returned list of spending statistics to the capital account screen's drawGraph. Only
 * a 200 reply with data draws anything; other replies and failures leave the graph as it was.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PayStatisticsBean;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The last days' spending, drawn as the account's graph.
 */
class StatisticsCallback extends ObjectCallback<Package<Page<PayStatisticsBean>>> {
    private final CapitalAccountActivity activity;

    StatisticsCallback(CapitalAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<Page<PayStatisticsBean>> pkg) {
        if (pkg.is200() && pkg.getData() != null) {
            activity.drawGraph(pkg.getData().getList());
        }
    }
}
