/*
 * Handles one page of the order list. The request's tag must be the page number as an Integer.
 * Page 1 replaces the adapter's rows, and later pages are appended through appendOrders.
 * Afterwards the callback sets the activity's total and next page, marks the list as having no
 * more pages once the next page passes the page count, and shows the footer only when rows exist.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.veltetia.http.callback.ResultCallback;

/**
 * A page of orders (the page number is the callback's tag): the first replaces the list, later
 * ones are appended; the next load asks for the page after.
 */
class OrderCallback extends ResultCallback<Package<Page<OrderBean>>> {
    private final OrderListActivity activity;

    OrderCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Loading covers the screen only while the list is empty, so loading more pages doesn't
        // hide rows already shown.
        if (activity.adapter.getCount() == 0) {
            activity.messageView.showLoading();
        }
    }

    @Override
    public void onSuccess(Package<Page<OrderBean>> pkg) {
        // Load-more is reset on every reply, error replies included, so the footer can be used
        // again.
        activity.listView.resetLoadingMore();
        if (!pkg.is200() || pkg.getData() == null) {
            activity.messageView.showError(pkg.getError_msg());
            return;
        }
        Page<OrderBean> page = pkg.getData();
        activity.total = page.total;
        if (Integer.valueOf(1).equals(getTag())) {
            // An empty first page still clears the old rows by passing a new empty list.
            activity.adapter.setData(page.isEmpty() ? new java.util.ArrayList<OrderBean>() : page.getList());
        } else if (!page.isEmpty()) {
            activity.appendOrders(page.getList());
        }
        if (activity.adapter.getCount() == 0) {
            activity.messageView.showEmpty("暂无订单");
        }
        // Example: tag 2 with 3 pages sets page to 3, and no-more is false; tag 3 sets page to 4,
        // and since 4 > 3, no-more is true.
        activity.page = ((Integer) getTag()) + 1;
        activity.listView.setNoMore(activity.page > page.getPages());
        activity.listView.setFooterVisibility(activity.adapter.getCount() > 0);
    }

    @Override
    public void onFailure(ApiException exception) {
        activity.listView.resetLoadingMore();
        activity.messageView.showFailure();
    }
}
