/*
 * Builds the channel viewing-history list from two sources: the server history for a logged-in
 * user, or, for a logged-out user, channel ids kept in LocalCache that are fetched from the live
 * API with their times replaced by local ones. Before a page is shown, markDateHeaders inserts a
 * title-only Channel ahead of the first item for each of three date labels; three boolean fields
 * remember which labels already have a title, so later pages do not repeat them, and they are
 * cleared only when page 1 loads. Deletion also follows login state: server ids are joined and
 * sent in one request, while local entries are removed from LocalCache. The view receives lists
 * through showList and removed channels through showChannels.
 */
package com.cyveto.fengmi.usercenter.presenter;

import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.usercenter.contract.ChannelListView;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.LocalHistory;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class HistoryPresenter extends ListPresenter<ChannelListView> {

    /**
     * These flags persist across page loads and are set by markDateHeaders; they are false again
     * only after resetDateFlags(1).
     */
    private boolean hasToday = false;
    private boolean hasYesterday = false;
    private boolean hasEarlier = false;

    public void loadHistory(int page) {

        // Clearing the flags before loading page 1 lets a fresh first page get its titles again
        // even if an earlier load set all three.
        resetDateFlags(page);

        loading(page);
        UserClient.my_history(page, 40).enqueue(new Callback<Package<PackageList<Channel>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<Channel> data = response.body().data;
                    if (data.isEmpty()) {
                        empty("暂无历史");
                    } else {
                        // When all three labels already have titles, no later page can need one,
                        // so the scan of the page is skipped.
                        if (!hasToday || !hasYesterday || !hasEarlier) {
                            markDateHeaders(data.list);
                        }
                        success(data.list, data.page, data.pages);
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable throwable) {
                failure();
            }
        });
    }

    /**
     * Inserts into the list it walks. For items labelled today, today, yesterday: at i=0 a title
     * goes in, giving [T, A, B, C]; i=1 and i=2 skip because the today flag is set; at i=3 C gets
     * a yesterday title, giving [T, A, B, Y, C]; i=4 skips. The loop reads size() on every pass,
     * so the inserted entries are counted.
     */
    private void markDateHeaders(List<Channel> channels) {
        for (int i = 0; i < channels.size(); i++) {
            String text = TimeFormatUtils.formatDate(channels.get(i).ctime);

            if ((isToday(text) && !hasToday) ||
                    (isYesterday(text) && !hasYesterday) ||
                    (isEarlier(text) && !hasEarlier)) {
                // day title
                Channel channel = new Channel();
                channel.carname = text;
                // After inserting at i the loop moves to i+1, which holds the item just examined;
                // its label is now flagged, so it never gets a second title and the title itself
                // is never formatted.
                channels.add(i, channel);

                // only one title by date
                if (isToday(text)) {
                    hasToday = true;
                } else if (isYesterday(text)) {
                    hasYesterday = true;
                } else if (isEarlier(text)) {
                    hasEarlier = true;
                }

            }
        }
    }

    /***************************************** 本地播放历史 start **************************************/
    public void showLocalHistory(List<Channel> histories) {
        // Observable.from with no scheduler runs synchronously, so channels is fully filled before
        // the flags are reset and the headers are added below.
        final List<Channel> channels = new ArrayList<Channel>();
        Observable.from(histories)
                .filter(new Func1<Channel, Boolean>() {
                    @Override
                    public Boolean call(Channel channel) {
                        return isValid(channel);
                    }

                    private Boolean isValid(Channel channel) {
                        return !TextUtils.isEmpty(channel.id);
                    }
                })
                .subscribe(new Action1<Channel>() {
                    @Override
                    public void call(Channel channel) {
                        collect(channel);
                    }

                    private void collect(Channel channel) {
                        channels.add(channel);
                    }
                });


        // A local list is always shown whole, so it is treated as page 1 and gets its titles from
        // scratch.
        resetDateFlags(1);

        markDateHeaders(channels);
        if (isViewAttached()) {
            // showList receives the filtered copy with titles inserted; the histories argument
            // itself is not modified.
            getView().showList(channels);
        }
    }
    /***************************************** 本地播放历史(end) ***************************************/

    private void resetDateFlags(int page) {
        // 第一页时重置日期标记
        if (page == 1) {
            hasToday = false;
            hasYesterday = false;
            hasEarlier = false;
        }
    }

    private boolean isToday(String date) {
        return TextUtils.equals("今天", date);
    }

    private boolean isYesterday(String date) {
        return TextUtils.equals("昨天", date);
    }

    private boolean isEarlier(String date) {
        return TextUtils.equals("更早", date);
    }

    /***************************************** 删除播放历史 start **************************************/
    public void deleteHistory(final List<Channel> channels) {
        // Only channels with a non-empty historyid take part; their ids are joined with commas, so
        // "h1", "h2" become "h1,h2", and one request deletes them all. If none has a historyid,
        // reduce emits nothing and no request is sent.
        Observable.from(channels)
                .filter(new Func1<Channel, Boolean>() {
                    @Override
                    public Boolean call(Channel channel) {
                        return isValid(channel);
                    }

                    private Boolean isValid(Channel video) {
                        return !TextUtils.isEmpty(video.historyid);
                    }
                })
                .map(new Func1<Channel, String>() {
                    @Override
                    public String call(Channel video) {
                        return getHistoryId(video);
                    }

                    private String getHistoryId(Channel video) {
                        return video.historyid;
                    }
                })
                .reduce(new Func2<String, String, String>() {
                    @Override
                    public String call(String ids, String id) {
                        return join(ids, id);
                    }

                    private String join(String savedStr, String appendStr) {
                        return savedStr + "," + appendStr;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ids) {
                        deleteIds(ids);
                    }

                    private void deleteIds(String ids) {
                        Debug.out(ids);
                        // The full channels list, including entries without a historyid, is what
                        // the view gets back after the delete succeeds.
                        deleteHistoryIds(ids,channels);
                    }
                });
    }

    public void deleteHistoryIds(String ids,final List<Channel> channels) {
        UserClient.del_history(ids).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    // On success the toast text is the reply's data string, not a fixed message.
                    Toast.show(response.body().data);
                    if (isViewAttached()) {
                        getView().showChannels(channels);
                    }
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable throwable) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }
    /***************************************** 删除播放历史(end) ***************************************/

    private String localHistoryIds;

    /***************************************** 根据carid获取直播频道历史 **************************************/
    public void loadLiveHistory(int page, String carids) {
        // Same flow as loadHistory, but the channels come from the live API for the given
        // comma-joined ids, and each item's time is first replaced by the local record's time.
        resetDateFlags(page);

        loading(page);
        Live.fm_carlist_bycarid(carids, page, 40).enqueue(new Callback<Package<PackageList<Channel>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<Channel> data = response.body().data;
                    if (data.isEmpty()) {
                        empty("暂无历史");
                    } else {
                        // Times must be replaced before the titles are built, because each title's
                        // label comes from the item's ctime.
                        syncLocalHistoryTimes(data.list);
                        if (!hasToday || !hasYesterday || !hasEarlier) {
                            markDateHeaders(data.list);
                        }
                        success(data.list, data.page, data.pages);
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable throwable) {
                failure();
            }
        });
    }

    /**
     * 用本地播放历史中的时间覆盖服务器数据中的时间
     * 按 id 匹配
     */
    public void syncLocalHistoryTimes(List<Channel> list) {
        // Reads the local history list once per call, then updates every channel in list in place;
        // nothing is returned.
        final List<LocalHistory> histories = LocalCache.getInstance().getChannelHistory();//本地数据库历史
        Observable.from(list).map(new Func1<Channel, Channel>() {
            @Override
            public Channel call(Channel channel) {
                return applyTime(channel);
            }

            private Channel applyTime(final Channel channel) {
                applyLocalCtime(channel, histories);
                return channel;
            }
        }).subscribe();
    }


    /**
     * Each local record whose id equals channel.id overwrites channel.ctime; with several matches
     * the last one in histories wins, and with none the server time stays.
     */
    private void applyLocalCtime(final Channel channel, List<LocalHistory> histories) {
        Observable.from(histories)
                .filter(new Func1<LocalHistory, Boolean>() {
                    @Override
                    public Boolean call(LocalHistory localHistory) {
                        return isSameId(localHistory);
                    }

                    private Boolean isSameId(LocalHistory localHistory) {
                        return TextUtils.equals(channel.id, localHistory.id);
                    }
                })
                .subscribe(new Action1<LocalHistory>() {
                    @Override
                    public void call(LocalHistory localHistory) {
                        copyCtime(localHistory);
                    }

                    private void copyCtime(LocalHistory localHistory) {
                        channel.ctime = localHistory.ctime;
                    }
                });
    }
    /***************************************** 根据carid获取直播频道历史(end) **************************************/

    /***************************************** 本地、服务器频道历史列表上下拉加载更多 **************************************/
    public void loadHistoryPage(int page) {
        // A logged-in user gets the server history; any other user gets the channel list built
        // from local ids.
        if (AccountManager.getInstance().isLoggedIn()) {//已经登录的拉取服务器的历史
            loadHistory(page);
        } else {//没有登录的拉取本地的历史
            if (page == 1) {
                // Local ids are read only on page 1 and kept in a field, so later pages request
                // the same id set even if LocalCache changes in between.
                localHistoryIds = LocalCache.getInstance().getChannelHistoryIds();
                Debug.out("LocalHistory Ids: " + localHistoryIds);
            }
            if (TextUtils.isEmpty(localHistoryIds)) {
                // loading(page) goes before empty() so the base class handles the empty state for
                // the requested page.
                loading(page);
                empty("暂无历史");
            } else {
                loadLiveHistory(page, localHistoryIds);
            }
        }

    }
    /***************************************** 本地、服务器频道历史列表上下拉加载更多(end) **************************************/

    /***************************************** 删除本地、服务器频道历史记录 **************************************/
    public void saveHistory(List<Channel> channels) {
        // Removes the given channels from history: through the server for a logged-in user,
        // otherwise from LocalCache.
        if (AccountManager.getInstance().isLoggedIn()) {
            deleteHistory(channels);
        } else {
            LocalCache.getInstance().removeChannelHistory(channels);
            if (isViewAttached()) {
                // The local path reports the removed channels to the view at once, while the
                // server path does so only after the delete request succeeds.
                getView().showChannels(channels);
            }
        }

    }
    /***************************************** 删除本地、服务器频道历史记录(end) **************************************/

}
