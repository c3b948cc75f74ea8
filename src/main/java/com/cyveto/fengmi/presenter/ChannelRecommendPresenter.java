/*
 * Loads pages of recommended channels for a category and toggles subscription per channel.
 * Logged-in users change subscriptions through the server. Logged-out users keep them in
 * LocalCache, and each loaded list is patched with those local flags. Either way the Channel is
 * updated in place, its row is refreshed through setChannelStatus, and a SubscribeChangeEvent is
 * posted. The call field holds the latest list request so that a new load can cancel the previous
 * one.
 */
package com.cyveto.fengmi.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.event.SubscribeChangeEvent;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.view2.ChannelStatusView;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class ChannelRecommendPresenter extends ListPresenter<ChannelStatusView> {

    private Call<Package<PackageList<Channel>>> call;

    @Nullable
    @Override
    public ChannelStatusView getView() {
        return getChannelView();
    }

    @Nullable
    public ChannelStatusView getChannelView() {
        return (ChannelStatusView) super.getView();
    }

    public void loadRecommend(Category category, int page) {
        // An earlier request that was already enqueued is cancelled, so an older page cannot
        // overwrite a newer one. Its onFailure then sees isCanceled and stays silent.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        reloading(page);

        call = Live.fm_sub_recommend(category, page, 40);
        call.enqueue(new Callback<Package<PackageList<Channel>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList pl = response.body().data;
                    if (pl.isEmpty()) {
                        empty();
                    } else {
                        // The local flags are applied before success receives the list, so a
                        // logged-out user sees the subscription state stored on the device.
                        syncLocalSubscribeState(pl.list);
                        success(pl.list, pl.page, pl.pages);
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable t) {
                // Here call is the callback's own parameter, the request that failed, not the
                // field. A cancelled load is only logged and never reported as a failure.
                if (call.isCanceled()) {
                    Debug.out("request is cancel");
                } else {
                    failure();
                }
            }
        });
    }

    /**
     * 通过接口订阅或取消订阅频道
     * @param subscribe 订阅or取消订阅
     * @param position 操作位置
     */
    public void subscribeChannel(final Channel channel, final boolean subscribe, final int position) {
        if (isViewAttached()) {
            getChannelView().showLoading(true);
        }

        // The channel is changed only after the server accepts. A failed or rejected call leaves
        // it as it was, hides the loading indicator and shows a toast.
        Live.fm_carousel_subscribe(channel.id, subscribe).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (isViewAttached()) {
                    getChannelView().showLoading(false);
                }
                if (response.isSuccessful()) {
                    Toast.show(response.body().data);
                    // 标记改变状态
                    channel.setSub(subscribe);
                    channel.setSubCount(subscribe);
                    // 更新列表显示数据
                    if (isViewAttached()) {
                        getChannelView().setChannelStatus(position);
                    }
                    // 通知订阅状态已改变
                    EventBus.getDefault().post(new SubscribeChangeEvent(channel.id, subscribe));
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                if (isViewAttached()) {
                    getChannelView().showLoading(false);
                }
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

    public void toggleSubscribe(Channel channel, int position) {
        // The requested state is the opposite of the current flag. For example, a channel with
        // isSub true gives subscribe false, which is an unsubscribe.
        boolean subscribe = !channel.isSub();

        if (AccountManager.getInstance().isLoggedIn()) {
            subscribeChannel(channel, subscribe, position);
        } else {
            // 本地化订阅记录
            LocalCache.getInstance().setSubscribed(channel.id, subscribe);
            // Without an account nothing is sent to the server, so the toast reports success at
            // once. The same in-place update, row refresh and event follow as in the remote path.
            Toast.show(subscribe ? "订阅成功" : "取消订阅成功");
            channel.setSub(subscribe);
            channel.setSubCount(subscribe);
            // 更新列表显示数据
            if (isViewAttached()) {
                getChannelView().setChannelStatus(position);
            }
            // 通知订阅状态已改变
            EventBus.getDefault().post(new SubscribeChangeEvent(channel.id, subscribe));
        }
    }

    // 同步本地化订阅记录
    private void syncLocalSubscribeState(List<Channel> list) {
        if (!AccountManager.getInstance().isLoggedIn()) {

            // 如果是非登录状态，则需要先更新列表中的channel列表的订阅状态
            if(list == null || list.isEmpty()) {
                return;
            }
            // The filter drops null channels and channels without an id. The map overwrites each
            // remaining channel's sub flag from LocalCache, and because these are the same objects
            // held in list, the list itself changes.
            Observable.from(list).filter(new Func1<Channel, Boolean>() {
                @Override
                public Boolean call(Channel channel) {
                    return channel != null && !TextUtils.isEmpty(channel.id);
                }
            }).map(new Func1<Channel, Channel>() {
                @Override
                public Channel call(Channel channel) {
                    channel.setSub(LocalCache.getInstance().isSubscribed(channel.id));
                    return channel;
                }
            }).subscribe();
        }
    }
}
