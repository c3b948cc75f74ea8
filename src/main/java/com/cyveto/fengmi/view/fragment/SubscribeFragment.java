/*
 * Lists the user's subscribed channels one per row, paged through a SubscribePresenter that
 * answers through the ChannelDetailView methods. Ids from EventBus SubscribeChangeEvents, and from
 * channels passed to showChannel, are collected in subscribedIds. refreshSubscribedList runs on
 * every resume and after showChannel. It either removes those channels from the adapter locally or
 * reloads page 1. The fragment stays registered on the default EventBus from onCreate to
 * onDestroy. Tapping a row opens the carousel screen with the channel as JSON, and a row's more
 * button opens a menu whose unsubscribe entry goes to the presenter.
 */
package com.cyveto.fengmi.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.event.SubscribeChangeEvent;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog.OnItemSelectedListener;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.presenter.SubscribePresenter;
import com.cyveto.fengmi.view2.ChannelDetailView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.adapter.SubscribeAdapter;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Channel;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的频道
 * <p>
 */
public class SubscribeFragment extends BaseMvpFragment
        implements SwipeRefreshLayout.OnRefreshListener
        , LoadMoreRecyclerManager.OnLoadMoreListener // 加载更多
        , ViewHolder.OnRecyclerItemChildClickListener
        , ViewHolder.OnRecyclerItemClickListener
        , ChannelDetailView
{

    private SwipeRefreshLayout swipeRefresh; // SwipeRefresh
    private MessageView messageView; // 正文提示

    // 加载更多
    private LoadMoreRecyclerManager loadMoreManager;
    private SubscribeAdapter adapter;
    /**
     * Ids of channels waiting to be dropped from the list. An unsubscribe event adds its id, a
     * later subscribe event for the same id takes it out again, and local removal in
     * refreshSubscribedList clears each id after removing its row.
     */
    private List<String> subscribedIds = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view. onSubscribeChanged
        // only edits the id list, so events that arrive while the view is gone are still kept for
        // the next refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies unsubscribes that arrived while another screen was in front.
        refreshSubscribedList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public SubscribePresenter newPresenter() {
        return new SubscribePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views first, then the first page of subscriptions; later pages come from onLoadMore.
        initViews(view);
        ((SubscribePresenter) getPresenter()).loadSubscribes(1);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_nodata_subscribe);
        // Retry always restarts from page 1.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubscribePresenter) getPresenter()).loadSubscribes(1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SubscribeAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(UserUtils.getSelectedColors());
        swipeRefresh.setOnRefreshListener(this);

        loadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        Channel channel = adapter.getItem(position);
        if (channel != null) {
            String json = JsonUtils.toJson(channel);
            IntentLauncher.startCarousel(getContext(), json);
        }
    }

    @Override
    public void showList(List<Channel> list) {
        adapter.update(list);
    }

    @Override
    public void addList(List<Channel> list) {
        adapter.add(list);
    }

    @Override
    public void setStatus(int status) {
        messageView.setStatus(status);
    }

    @Override
    public void setStatus(int status, String message) {
        messageView.setStatus(status, message);
    }

    @Override
    public void loadMoreFailure(String message) {
        loadMoreManager.setFailureStatus(message);
    }

    @Override
    public void refreshComplete() {
        // The null checks allow calls before initViews has created the views; only a running
        // spinner is stopped.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void noMore(boolean isNoMore) {
        loadMoreManager.setNoMore(isNoMore);
    }

    @Override
    public void onRefresh() {
        Debug.anchor();
        ((SubscribePresenter) getPresenter()).loadSubscribes(1);
    }

    @Override
    public void onLoadMore() {
        // The page number comes from the loaded item count with pages of 40. A result of 1 or less
        // issues no request, because page 1 belongs to refresh.
        int pageNumber = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (pageNumber > 1) {
            ((SubscribePresenter) getPresenter()).loadSubscribes(pageNumber);
        }
    }

    @Override
    public void showChannel(Channel channel) {
        // The delivered channel is queued for removal like an unsubscribe, and the list is updated
        // at once.
        subscribedIds.add(channel.id);
        refreshSubscribedList();
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View v, View child, int position) {
        Channel channel = adapter.getItem(position);
        if (channel != null) {
            // Only the more button is handled; other child views and null items do nothing.
            if (child.getId() == R.id.more) {
                showMoreMenu(channel);
                return;
            }
        }
    }

    // more 按钮消息事件
    private void showMoreMenu(final Channel channel) {
        // Live channels pass share type 3 to the dialog; all others pass 1.
        int shareType = channel.isLiving() ? 3 : 1;
        new ShareMenuDialog.Builder(getContext())
                .setLandscape(false)
                .setItems(FunctionMenus.createNoVideoMenu())
                .setItemClickListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(RecyclerView parent, FunctionBean item, int itemId) {
                        switch (itemId) {

                            // 14 is the item id of the unsubscribe entry in the no-video
                            // menu.
                            case 14: { // 取消订阅
                                ((SubscribePresenter) getPresenter()).unsubscribe(channel);
                                break;
                            }

                            default: {
                                break;
                            }
                        }
                    }
                })
                .setShareType(shareType)
                .setChannel(channel)
                .show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeChanged(SubscribeChangeEvent changeEvent) {
        Debug.out("SubscribeFragment onSubscribeChangeEvent: " + changeEvent);
        // Events without an id are ignored.
        if (changeEvent == null || TextUtils.isEmpty(changeEvent.getId())) {
            return;
        }
        // An unsubscribe adds the id only once, and a subscribe cancels a pending removal of that
        // id; repeating an event of the same kind changes nothing. Example: if channel A is
        // unsubscribed and then resubscribed before a refresh, A's id is no longer queued, so its
        // row stays.
        if (!changeEvent.isSub() && !subscribedIds.contains(changeEvent.getId())) {
            subscribedIds.add(changeEvent.getId());
        } else if (changeEvent.isSub() && subscribedIds.contains(changeEvent.getId())) {
            subscribedIds.remove(changeEvent.getId());
        }
    }

    private void refreshSubscribedList() {
        // Nothing happens until ids are queued and the adapter already holds rows; with an empty
        // adapter the ids stay queued.
        if (subscribedIds != null && !subscribedIds.isEmpty() && adapter != null && !adapter.isEmpty()) {
            // When all pages are loaded, the rows are removed locally without a request; otherwise
            // page 1 is reloaded from the server and the ids stay queued.
            if (loadMoreManager.isNoMore()) {// 可能不需要加载后台服务
                // The ids are copied because the subscriber removes entries from subscribedIds
                // while this copy is emitted. Mapping runs on a new thread, while removal from the
                // adapter and from the id list happens on the main thread.
                Observable.from(new ArrayList<String>(subscribedIds))
                        .map(new Func1<String, Channel>() {
                            @Override
                            public Channel call(String id) {
                                // Each id becomes a Channel carrying only that id, and this object
                                // is what adapter.remove receives.
                                Channel channel = new Channel();
                                channel.id = id;
                                return channel;
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Channel>() {
                            @Override
                            public void call(Channel channel) {
                                adapter.remove(channel);
                                subscribedIds.remove(channel.id);
                            }
                        });
            } else {
                ((SubscribePresenter) getPresenter()).loadSubscribes(1);
            }
        }
    }
}
