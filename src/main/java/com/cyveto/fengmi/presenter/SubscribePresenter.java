/*
 * Lists and removes the user's subscribed channels, with separate paths by login state. Logged-in
 * users page through UserClient.my_subscribe and unsubscribe through the server. Logged-out users
 * have their subscribed IDs read from LocalCache and sent to fm_carlist_bycarid, and unsubscribing
 * only updates LocalCache. Both list paths end the same way: empty on an empty page, success with
 * page and page count, error with the server message, or failure on a transport error. Each
 * unsubscribe shows the channel via showChannel and posts a SubscribeChangeEvent with state false.
 */
package com.cyveto.fengmi.presenter;

import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.event.SubscribeChangeEvent;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.view2.ChannelDetailView;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribePresenter extends ListPresenter<ChannelDetailView> {

    /** 未登录用户的已订阅ID */
    public String subscribedIds;

    public void loadSubscribes(int page) {
        if (AccountManager.getInstance().isLoggedIn()) {
            loadMySubscribes(page);
        } else {
            // The ID string is read from LocalCache only on page 1 and kept in subscribedIds, so
            // later pages reuse that snapshot. If page 2 came before any page 1, the field would
            // still be null and the empty branch would run.
            if (page == 1) {
                subscribedIds = LocalCache.getInstance().getSubscribeIds();
                Debug.out("LocalSubscribe Ids: " + subscribedIds);
            }
            if (TextUtils.isEmpty(subscribedIds)) {
                // loading is called before empty, just as the network paths call it before their
                // request.
                loading(page);
                empty("暂无订阅");
            } else {
                loadCarChannels(page, subscribedIds);
            }
        }
    }

    public void unsubscribe(Channel channel) {
        if (AccountManager.getInstance().isLoggedIn()) {
            unsubscribeRemote(channel);
        } else {
            // A logged-out user gets no network call and no toast. The local flag is cleared and
            // the view is updated at once.
            LocalCache.getInstance().setSubscribed(channel.id, false);

            if (isViewAttached()) {
                getView().showChannel(channel);
            }

            // 通知订阅状态已改变
            EventBus.getDefault().post(new SubscribeChangeEvent(channel.id, false));
        }
    }

    public void loadMySubscribes(int page) {
        loading(page);
        // Subscriptions are requested 40 channels per page.
        UserClient.my_subscribe(page, 40)
                .enqueue(new Callback<Package<PackageList<Channel>>>() {
                    @Override
                    public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                        refreshComplete();
                        if (response.isSuccessful()) {
                            PackageList pl = response.body().data;
                            if (pl.isEmpty()) {
                                empty("暂无订阅");
                            } else {
                                success(pl.list, pl.page, pl.pages);
                            }
                        } else {
                            error(errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable t) {
                        failure();
                    }
                });
    }

    public void unsubscribeRemote(final Channel channel) {
        Live.fm_carousel_subscribe(channel.id, false)
                .enqueue(new Callback<Package<String>>() {
                    @Override
                    public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                        // The view and the event change only after the server accepts. A rejected
                        // call shows only the error toast.
                        if (response.isSuccessful()) {
                            Toast.show(response.body().data);

                            // 更新列表显示数据
                            if (isViewAttached()) {
                                getView().showChannel(channel);
                            }

                            // 通知订阅状态已改变
                            EventBus.getDefault().post(new SubscribeChangeEvent(channel.id, false));

                        } else {
                            Toast.show(errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Package<String>> call, Throwable t) {
                        Toast.show("网络连接异常，请检查您的网络状态");
                    }
                });
    }

    /**
     * Used by loadSubscribes for logged-out users. Its result handling matches loadMySubscribes.
     */
    public void loadCarChannels(int page, String carId) {
        loading(page);
        // The ID string from LocalCache is passed unchanged as the carId argument.
        Live.fm_carlist_bycarid(carId, page ,40)
                .enqueue(new Callback<Package<PackageList<Channel>>>() {
                    @Override
                    public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                        refreshComplete();
                        if (response.isSuccessful()) {
                            PackageList pl = response.body().data;
                            if (pl.isEmpty()) {
                                empty("暂无订阅");
                            } else {
                                success(pl.list, pl.page, pl.pages);
                            }
                        } else {
                            error(errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable t) {
                        failure();
                    }
                });
    }

}
