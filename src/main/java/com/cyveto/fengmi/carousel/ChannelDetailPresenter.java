/*
 * Loads one carousel channel's detail and online count, and flips its subscription. loadDetail
 * stores the channel, merges the locally cached subscription when logged out, notifies the
 * optional DetailCallback, shows the header, then loads the online count. toggleSubscribe calls
 * the server when logged in and otherwise writes LocalCache, then updates the player view and
 * posts a SubscribeChangeEvent. setPlayerView must be called before any response arrives, because
 * the player view is used without a null check.
 */
package com.cyveto.fengmi.carousel;

import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.carousel.CarouselContract.DetailView;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.event.SubscribeChangeEvent;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.presenter.ErrorHelper;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.lib.utils.ParseUtils;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.OnlineList;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.User;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelDetailPresenter extends ErrorHelper implements CarouselContract.DetailPresenter {

    private DetailView detailView; // 频道详情界面
    private com.cyveto.fengmi._playerui.DetailView playerView;
    private Channel channel; // 频道详情
    /**
     * Optional listener; every use checks it for null.
     */
    DetailCallback viewer;

    /**
     * Receives the loaded channel from loadDetail, or an error category and message.
     */
    interface DetailCallback {
        void onLoaded(Channel channel);
        void onError(int category, String message);
    }

    public ChannelDetailPresenter(DetailView  detailView) {
        this.detailView = detailView;
    }

    @Override
    public void setPlayerView(com.cyveto.fengmi._playerui.DetailView view) { this.playerView = view; }

    @Deprecated
    public void setChannel(Channel channel) { this.channel = channel; }
    @Override
    public Channel getChannel() { return channel; }

    public void setViewer(DetailCallback detailViewer) {
        this.viewer = detailViewer;
    }

    @Override
    public void loadDetail(String id) {
        Live.fm_carousel_detail(id).enqueue(new Callback<Package<Channel>>() {

            @Override
            public void onResponse(Call<Package<Channel>> call, Response<Package<Channel>> response) {
                // Only a successful status with a non-null body counts as loaded; anything else
                // takes the error path.
                if( response.isSuccessful() && response.body() != null ) {
                    // 频道数据
                    channel = response.body().data;
                    // Runs before onLoaded and the header, so both see the merged subscription
                    // state.
                    refreshSubscribeState(channel);
                    if( viewer != null ) {
                        viewer.onLoaded(channel);
                    }
                    // The online count is requested only after a successful detail load, with the
                    // same id, so on this path the channel is already stored when the count
                    // arrives.
                    playerView.showChannelHeader(channel);
                    // 热度数据(频道观看数量)
                    loadOnlineList(id);
                } else {
                    Debug.error("fm_carousel_detail\uff1a\u63a5\u53e3\u52a0\u8f7d\u5f02\u5e38");
                    Package p = parseErrorPackage(response);
                    if( viewer != null ) {
                        // error_no is converted with ParseUtils.toInt and passed on as the
                        // category.
                        int category = ParseUtils.toInt(p.error_no);
                        viewer.onError(category, p.error_msg);
                    }
                }
            }
            @Override
            public void onFailure(Call<Package<Channel>> call, Throwable t) {
                Debug.error(t);
                if( viewer != null ) {
                    // A transport failure always reports category 3 with a fixed message.
                    viewer.onError(3, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u72b6\u6001");
                }
            }
        });
    }
    @Override
    public void loadOnlineList(String channel) {
        Live.fm_carousel_onlinelist(channel).enqueue(new Callback<Package<OnlineList<User>>>() {
            @Override
            public void onResponse(Call<Package<OnlineList<User>>> call, Response<Package<OnlineList<User>>> response) {
                if( response.isSuccessful() && response.body() != null ) {
                    OnlineList<User> data = response.body().data;
                    // A response without data is only logged and leaves the shown count unchanged.
                    if( data != null  ){
                        int num = data.onlinenum;
                        // getChannel() is null until loadDetail has succeeded. If this response
                        // arrives first, the count is only shown, not stored on the channel.
                        if( getChannel() != null )
                            getChannel().onlinenum = String.valueOf(num);

                        playerView.setOnlineNum(num);
                    }
                    else
                        Debug.error("\u62c9\u53d6\u5230\u5728\u7ebf\u4eba\u5458\u4e3a\u7a7a\uff01");
                } else {
                    Debug.error("fm_carousel_onlinelist\uff1a\u63a5\u53e3\u52a0\u8f7d\u5f02\u5e38");
                }
            }
            @Override
            public void onFailure(Call<Package<OnlineList<User>>> call, Throwable t) {
                // Failures are only logged; the view keeps its last count.
                Debug.error("fm_carousel_onlinelist\uff1a\u63a5\u53e3\u52a0\u8f7d\u5f02\u5e38, " + t);
            }
        });
    }

    @Override
    public void toggleSubscribe() {
        // Nothing happens until loadDetail has stored a channel.
        if(channel == null )
            return;
        // 统计
        try {
            // Statistics are sent inside a catch-all, so a failure there is logged and does not
            // stop the toggle.
            StatisticsModel statisticsModel = new StatisticsModel();
            statisticsModel.setAction("fmclick");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("aid", "");
            map.put("atype", "");
            map.put("vtype", "");
            map.put("vid", "");
            map.put("ctype", "function");
            map.put("ctitle", "lunbo_dingyue");
            // 状态
            map.put("position_id", channel.isSub() ? "1" : "0");
            // position_id records the state before the flip: 1 when currently subscribed, 0
            // otherwise.
            statisticsModel.setMap(map);
            BFTVStatisticsManager.getInstance().sendMsg(statisticsModel);
        } catch (Throwable  throwable) {
            Logger.errorMessage(throwable.getMessage());
        }

        // 业务
        final boolean subTarget = !channel.isSub(); // 翻转状态
        // The target is the opposite of the current state, fixed before any request and captured
        // by the callback.
        if( AccountManager.getInstance().isLoggedIn() ) {
            // Marks the detail view busy. Both callbacks clear the mark before anything else.
            detailView.setSubscribing(true);

            Live.fm_carousel_subscribe(channel.id, subTarget).enqueue(new Callback<Package<String>>() {
                @Override
                public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                    detailView.setSubscribing(false);
                    if( response.isSuccessful()) {
                        Toast.show(response.body().data);
                        // 翻转回调值
                        channel.setSub(subTarget);
                        // The local state and count change only after the server accepts the
                        // request.
                        channel.setSubCount(subTarget);
                        // UI修改
                        playerView.setSubscribeState(subTarget);
                        playerView.setSubscribeCount(channel.subnum);

                        // Subscribers receive the channel id with the new state.
                        EventBus.getDefault().post(new SubscribeChangeEvent(channel.id, channel.isSub()));
                    } else {
                        Toast.show(parseErrorMessage(response));
                    }
                }
                @Override
                public void onFailure(Call<Package<String>> call, Throwable t) {
                    detailView.setSubscribing(false);
                    Toast.show("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u72b6\u6001");
                }
            });

        } else { // 存储本地
            // When logged out, the choice is stored in LocalCache under the channel id, and
            // refreshSubscribeState reads it back on the next load.
            LocalCache.getInstance().setSubscribed(channel.id, subTarget);
            Toast.show(subTarget ? "\u8ba2\u9605\u6210\u529f" : "\u53d6\u6d88\u8ba2\u9605\u6210\u529f");
            // 业务 && UI修改
            channel.setSub(subTarget);
            playerView.setSubscribeState(subTarget);
            // 单本地缓存时需要额外的修正计算
            int count = ParseUtils.toInt(channel.subnum);
            // The count is adjusted by hand and clamped at 0. Subnum 12 becomes 13 on subscribe; 0
            // stays 0 on unsubscribe instead of becoming -1.
            channel.subnum = String.valueOf( Math.max(subTarget ? count + 1 : count - 1, 0) );
            playerView.setSubscribeCount(channel.subnum);
            EventBus.getDefault().post(new SubscribeChangeEvent(channel.id, channel.isSub()));
        }
    }

    // 刷新频道订阅状态(本地)
    public void refreshSubscribeState(Channel channel) { // 未登录时合并本地订阅状态
        // Logged-in users keep the server's value. Otherwise the cached flag overrides it, which
        // is skipped for a null channel or an empty id.
        if( !AccountManager.getInstance().isLoggedIn() ) {
            if( channel == null || TextUtils.isEmpty(channel.id) )
                return;
            // 覆写 频道
            channel.setSub(LocalCache.getInstance().isSubscribed(channel.id));
        }
    }
}
