/*
 * Loads one page of notifications through the fm.msg.notice method and feeds the outcome into
 * ListPresenter's success, empty, error or failure handling.
 */
package com.cyveto.fengmi.notifications;

import com.cyveto.fengmi.presenter.ListPresenter;
import com.mineza.fengmi.api.Client;
import com.mineza.fengmi.api.model.Notify;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's notifications, 40 per page.
 */
public class NotificationsPresenter extends ListPresenter<NotificationsViewer> {

    public void load(final int page) {
        // reloading, not loading, marks the start here; refreshComplete then runs for any HTTP
        // response, but not on a network failure.
        reloading(page);
        Client.getApi().fm_notifylist(Client.buildPagerMethod("fm.msg.notice", page, 40)).enqueue(new Callback<Package<PackageList<Notify>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<Notify>>> call, Response<Package<PackageList<Notify>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<Notify> list = response.body().data;
                    // Null data and an empty list both end in the empty state with its message.
                    if (list == null || list.isEmpty()) {
                        empty("暂无通知");
                    } else {
                        // The server's page and page count go along with the items.
                        success(list.list, list.page, list.pages);
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<Notify>>> call, Throwable t) {
                failure();
            }
        });
    }
}
