/*
 * Shows a paged feed of videos from subscribed channels in a pull-to-refresh list, where each row
 * can be played inline, opened in detail, opened by channel or acted on through a share menu. Data
 * flows through loadPage: it cancels any pending request, shows an empty placeholder without a
 * request when the user is logged out and has no stored subscription ids, and otherwise fetches
 * through the presenter, maps entries to view models off the main thread and renders them via
 * renderList. Exposure tracking is rebuilt whenever the list content changes and is rechecked
 * after layout, when scrolling stops and on resume. It is paused along with the player on refresh,
 * pause and hide. Login, logout and subscription-change events trigger reloads, and the last one
 * is deferred while the fragment is hidden.
 */
package com.cyveto.fengmi.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.view2.GenericListView;
import com.cyveto.fengmi.presenter.SubscriptionVideoPresenter;
import com.cyveto.fengmi.event.SubscribeChangeEvent;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.ReportDialogHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.activity.SubscribeActivity;
import com.cyveto.fengmi.view.adapter.SubscribeDynamicAdapter;
import com.cyveto.fengmi.view.holder.SubscribeDynamicHolder;
import com.cyveto.fengmi.view.viewmodel.SubscribeDynamicViewModel;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.SubscribeDynamic;
import com.mineza.fengmi.api.model.SubscriptionPageModel;
import com.mineza.fengmi.api.model.Video;
import com.mineza.lib.common.utils.NetworkUtils;
import com.mineza.lib.player.textureview.manager.PlayerConfig;
import com.mineza.lib.player.textureview.manager.PlayerStarter;
import com.mineza.lib.player.textureview.meta.CurrentItemMetaData;
import com.mineza.lib.utils.view.exposure.ExposureHelper;
import com.mineza.lib.utils.view.exposure.ExposureStrategy;
import com.mineza.lib.utils.view.items.ListItemData;
import com.mineza.lib.utils.view.scroll_utils.RecyclerViewScrollAdapter;
import com.mineza.lib.utils.view.scroll_utils.ScrollAdapter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubscriptionDynamicFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerManager.OnLoadMoreListener,
        ViewHolder.OnRecyclerItemChildClickListener,ViewHolder.OnRecyclerItemClickListener,
        GenericListView<SubscribeDynamicViewModel> {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private MessageView messageView;

    private SubscribeDynamicAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;

    private LinearLayoutManager layoutManager;

    private PlayerStarter playerStarter;
    private PlayerConfig playerConfig;

    private ExposureHelper exposureHelper;
    private ScrollAdapter scrollAdapter;
    /**
     * Latest state reported by onScrollStateChanged, forwarded to checkExposureOnScroll; 0 matches
     * RecyclerView's idle state, so the field starts as idle.
     */
    private int scrollState = 0;

    /**
     * Supplied from outside through setMoreListener; the title bar's Next button forwards its
     * click here, so it must be set before that button is tapped.
     */
    private android.view.View.OnClickListener moreListener;

    /**
     * Mirrors the last onHiddenChanged value; onSubscribeChanged reads it to choose between
     * refreshing now and deferring.
     */
    private boolean hidden = false;
    /**
     * Set when subscriptions change and cleared at the start of onRefresh; onResume and
     * onHiddenChanged(false) check it to run a deferred reload.
     */
    private boolean needRefresh = false;
    /**
     * Holds the in-flight page request so that loadPage can cancel it before starting another, so
     * only the newest request delivers results.
     */
    private Subscription subscription;


    private View subscribeButton;

    private View noDataView;

    /**
     * loadPage casts getPresenter() back to SubscriptionVideoPresenter, so an override of
     * createPresenterInstance must still return that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return createPresenterInstance();
    }

    public SubscriptionVideoPresenter createPresenterInstance() {
        return new SubscriptionVideoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so the three @Subscribe handlers below
        // can run at any time while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initList creates the views and adapter that loadPage uses, and initPlayer
        // creates the playerStarter handed to every view model built while mapping, so both must
        // run before the first loadPage(1).
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        initList(view);
        initPlayer();
        loadPage(1);
    }

    private void initPlayer() {
        // One PlayerStarter is shared by every row's view model and by inline playback;
        // pauseExposure pauses it and onStop releases it.
        playerStarter = new PlayerStarter();
        playerConfig = new PlayerConfig.Builder(getContext()).build();
        playerStarter.setConfig(playerConfig);
    }

    private FrameLayout testView;

    private void initTitleBar(View view) {
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        titleBar.setButtonIcon(R.id.Next, R.drawable.menu_remote_black);
        titleBar.setButtonIcon(R.id.Back, R.drawable.ic_subscription_add);
        titleBar.setTitle(R.string.subscribe);

        titleBar.setOnClickListener(R.id.Next, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                moreListener.onClick(v);
            }
        });

        titleBar.setOnClickListener(R.id.Back, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The add icon on the Back slot opens the subscribe screen rather than navigating
                // back.
                IntentLauncher.startSubscribe(getContext());
            }
        });
    }

    public void setMoreListener(View.OnClickListener listener) {
        this.moreListener = listener;
    }

    private void initList(View root) {
        messageView = (MessageView) root.findViewById(R.id.MessageView);
        // Retry always restarts from page 1, which resets load-more state through
        // resetOnFirstPage.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadPage(1);
            }
        });


        recyclerView = (RecyclerView) root.findViewById(R.id.RecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubscribeDynamicAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerItemChildClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.SwipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(UserUtils.getSelectedColors());
        swipeRefresh.setOnRefreshListener(this);

        // The refresh gesture is allowed only when the list cannot scroll any further up; -1 means
        // the upward direction.
        swipeRefresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable android.view.View child) {
                return ViewCompat.canScrollVertically(recyclerView, -1);
            }
        });

        // The manager calls onLoadMore when the list reaches its end; setNoMore and
        // setFailureStatus later control whether it keeps asking.
        loadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);

        scrollAdapter = new RecyclerViewScrollAdapter(layoutManager, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // A full exposure check over the visible range runs only once scrolling has
                // stopped; the item-count guard matters because exposureHelper is first created in
                // showList or addList.
                if (newState == 0 && adapter.getCount() > 0) {
                    exposureHelper.checkExposure(scrollAdapter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter.getCount() > 0) {
                    // The third argument is a span, not an index: with rows 2 to 5 visible it is 5
                    // - 2 = 3.
                    exposureHelper.checkExposureOnScroll(scrollAdapter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition(), scrollState);
                }
            }
        });

        subscribeButton = root.findViewById(R.id.subscribe_button);
        subscribeButton.setOnClickListener(subscribeClickListener);

        noDataView = root.findViewById(R.id.subscription_no_data);
        noDataView.setVisibility(View.GONE);

        testView = (FrameLayout) root.findViewById(R.id.test_view);
    }

    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // Only a click on subscribeButton itself opens the subscribe screen; any other view
            // sharing this listener is ignored.
            if(v==subscribeButton){
                IntentLauncher.startSubscribe(getContext());
            }
        }
    };

    @Override
    public void onItemClick(RecyclerView parent, android.view.View view, int position) {
        // Only a click on row position 0 reacts here, by opening SubscribeActivity; clicks on
        // parts of a row go to onItemChildClick.
        switch (position){
            case 0:
                SubscribeActivity.start(getContext());
                break;
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, android.view.View view, android.view.View childView, int position) {
        // The model is read before the id checks; the channel, title and more branches null-check
        // it and its fields, while the play branch relies on the row's own view model.
        SubscribeDynamicViewModel model = adapter.getItem(position);
        if (childView.getId() == R.id.video_cover
                || childView.getId() == R.id.play_button
                || childView.getId() == R.id.cover_layout) {
            //--立即播放动态视频
            if (NetworkUtils.isConnect(getContext())) {
                // Before inline playback starts, the row is reported as visible to exposure
                // tracking from its position and view, then the video plays in the holder's
                // playerView; the row's tag must hold a SubscribeDynamicHolder.
                ListItemData itemData = new ListItemData();
                itemData.fillWithData(position, view);
                exposureHelper.onItemVisible(itemData);
                SubscribeDynamicHolder holder = (SubscribeDynamicHolder) view.getTag();
                model.playNewVideo(new CurrentItemMetaData(position, view), holder.playerView, playerStarter);
            } else {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        } else if (childView.getId() == R.id.channel_name) {//-- 进入频道视频列表
            if (null != model && null != model.carousel) {
                // Only the channel name and id are copied into a new CarouselVideo, which is
                // passed to the channel screen as JSON.
                CarouselVideo carouselVideo = new CarouselVideo();
                carouselVideo.carname = model.carousel.carname;
                carouselVideo.id = model.carousel.id;
                String carouseString = JsonUtils.toJson(carouselVideo);
                IntentLauncher.startCarousel(getContext(), carouseString);
            }
        } else if (childView.getId() == R.id.video_name) {//-- 进入video详情页
            if (null != model && null != model.video && null != model.carousel) {
                // The detail screen receives the whole video as JSON along with the channel's uid.
                String videoJson = JsonUtils.toJson(model.video);
                IntentLauncher.startPlayer(getContext(), videoJson, model.carousel.uid);
            }
        } else if (childView.getId() == R.id.more) {//-- 更多(弹出各种转发，分享)
            if (null != model && null != model.video && null != model.carousel) {
                showVideoMenu(model.video, model.carousel.uid);
            }
        }

    }

    private void showVideoMenu(final Video video,final String uid){
        // Builds a portrait share dialog with the compact menu items and the chosen video; the
        // listener only sees which item was picked.
        new ShareMenuDialog.Builder(getContext())
                .setLandscape(false)
                .setItems(FunctionMenus.createCompact())
                .setItemClickListener(new ShareMenuDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(RecyclerView parent, FunctionBean model, int itemId) {
                        // Only item id 9 (report) is handled here. It reports against the
                        // publisher uid and the video id.
                        switch (itemId) {
                            case 9://举报
                                ReportDialogHelper.getInstance().showReportDialogWithTarget(getContext(), false, uid, video.id);
                                break;
                        }
                    }
                })
                .setShareType(4)
                .setVideo(video)
                .show();

    }

    @Override
    public void showList(List<SubscribeDynamicViewModel> list) {
        // Replaces the adapter contents, then builds a new ExposureHelper over the full collection
        // and schedules a check of the rows now visible.
        this.adapter.update(list);
        exposureHelper = new ExposureHelper(new ExposureStrategy(), adapter.getCollection());
        restoreExposure();
    }

    @Override
    public void addList(List<SubscribeDynamicViewModel> list) {
        // Appends a page to the adapter; the exposure helper is replaced by one built over the
        // combined collection, followed by the same deferred visibility check.
        this.adapter.add(list);
        exposureHelper = new ExposureHelper(new ExposureStrategy(), adapter.getCollection());
        restoreExposure();
    }

    @Override
    public void setStatus(int status) {
        this.messageView.setStatus(status);
    }

    @Override
    public void setStatus(int status, String errorMessage) {
        this.messageView.setStatus(status, errorMessage);
    }

    @Override
    public void loadMoreFailure(String msg) {
        this.loadMoreManager.setFailureStatus(msg);
    }

    @Override
    public void refreshComplete() {
        // Stops the spinner only while it is showing and always tells the load-more manager the
        // request ended; this is called on completion, on error and on the logged-out early
        // return.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void noMore(boolean noMore) {
        // true stops further onLoadMore calls; false is sent on every page-1 load to allow paging
        // again.
        loadMoreManager.setNoMore(noMore);
    }

    @Override
    public void onRefresh() {
        // The flag is cleared first so that a later onResume or unhide does not reload a second
        // time; the player and exposure are paused before the list is replaced.
        needRefresh = false;
        pauseExposure();
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // The next page is derived from the current item count with a page size of 40; only a
        // result above 1 starts a load, so page 1 comes only from refresh, retry or view creation.
        int nextPage = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (nextPage > 1) {
            loadPage(nextPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposure is rechecked for the rows already on screen before any deferred refresh
        // replaces them.
        restoreExposure();
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseExposure();
    }

    private void restoreExposure() {
        // The check is posted so it runs after the RecyclerView lays out the new data, when the
        // first and last visible positions are current; nothing is checked when the collection is
        // null or empty.
        if (adapter.getCollection() != null && adapter.getCollection().size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    exposureHelper.checkExposure(scrollAdapter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            });
        }
    }

    private void pauseExposure() {
        // The null checks allow calls before initPlayer has run or before the first list has
        // created exposureHelper.
        if (playerStarter != null) playerStarter.pause();
        if (exposureHelper != null && scrollAdapter != null)
            exposureHelper.reset(scrollAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Hiding pauses playback and exposure; becoming visible runs only a refresh that was
        // deferred, not a routine reload.
        if (hidden) {
            pauseExposure();
        } else if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released on every stop, while the playerStarter object itself stays
        // referenced by this fragment and the view models.
        playerStarter.release();
    }

    /**
     * Loads one page, where 1 means a fresh list and higher numbers append; it runs on the main
     * thread because it updates views before making the request.
     */
    public void loadPage(final int page) {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        // A logged-out user with no stored subscription ids gets no request: indicators stop, the
        // no-data view appears and paging is disabled.
        if(!AccountManager.getInstance().isLoggedIn() && TextUtils.isEmpty(LocalCache.getInstance().getSubscribeIds())) {
            Logger.errorMessage("---------如果用户没有登录,而且,本地没有存有订阅id-->>>>>>>");
            refreshComplete();
            showNoData();
            return;
        }

        // showNoData hides messageView and shows noDataView, so both are switched back before
        // every real request.
        messageView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);

        resetOnFirstPage(page);
        // The request runs on a new thread, mapping runs on another new thread, and results reach
        // the subscriber on the main thread where views are updated.
        subscription = ((SubscriptionVideoPresenter) getPresenter())
                .getSubscriptionVideos(LocalCache.getInstance().getSubscribeIds(), page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Func1<StatusModel<SubscriptionPageModel<SubscribeDynamic>>,
                        StatusModel<SubscriptionPageModel<SubscribeDynamicViewModel>>>() {
                    // Converts each SubscribeDynamic into a view model bound to this fragment's
                    // playerStarter. An empty or missing list yields a StatusModel with null data,
                    // which onNext turns into the no-data state on page 1 and into no-more on later
                    // pages. The page number comes from the request, not from the response.
                    @Override
                    public StatusModel<SubscriptionPageModel<SubscribeDynamicViewModel>>
                    call(StatusModel<SubscriptionPageModel<SubscribeDynamic>> statusModel) {

                        StatusModel<SubscriptionPageModel<SubscribeDynamicViewModel>> resultModel = new StatusModel<>();
                        if (null != statusModel && null != statusModel.getData() &&
                                null != statusModel.getData().list && statusModel.getData().list.size() > 0) {
                            SubscriptionPageModel<SubscribeDynamicViewModel> viewModelPageModel
                                    = new SubscriptionPageModel<>();
                            viewModelPageModel.total = statusModel.getData().total;
                            viewModelPageModel.page = page;
                            viewModelPageModel.pages = statusModel.getData().pages;
                            viewModelPageModel.pageSize = statusModel.getData().pageSize;
                            viewModelPageModel.subtotal = statusModel.getData().subtotal;
                            resultModel.setData(viewModelPageModel);

                            List<SubscribeDynamicViewModel> viewModelList = new ArrayList<>();
                            viewModelPageModel.list = viewModelList;
                            for (SubscribeDynamic item : statusModel.getData().list) {
                                // Each view model receives the shared playerStarter along with the
                                // entry's carousel and video objects as they are.
                                SubscribeDynamicViewModel viewModel = new SubscribeDynamicViewModel(playerStarter);
                                viewModelList.add(viewModel);
                                viewModel.carousel = item.carousel;
                                viewModel.video = item.video;
                            }
                        }
                        return resultModel;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<SubscriptionPageModel<SubscribeDynamicViewModel>>>() {
                    @Override
                    public void onCompleted() {
                        // Completion only clears the refresh indicators; list updates already
                        // happened in onNext.
                        refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors go through showError, which also clears the refresh indicators
                        // because onCompleted is not called after an error.
                        showError();
                    }

                    @Override
                    public void onNext(StatusModel<SubscriptionPageModel<SubscribeDynamicViewModel>> statusModel) {
                        Logger.errorMessage("---------------获取到的数据----------->>>>"+statusModel);
                        if (null != statusModel && null != statusModel.getData()) {
                            List<SubscribeDynamicViewModel> viewModelList = statusModel.getData().list;
                            if (null != viewModelList && viewModelList.size() > 0) {
                                // Logged-out users with stored ids see the locally cached
                                // subscription count; otherwise the header shows the server's
                                // subtotal.
                                if(!AccountManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(LocalCache.getInstance().getSubscribeIds())) {
                                    if(null !=adapter) {
                                        adapter.setCountText("" + LocalCache.getInstance().getSubscribeCount());
                                    }
                                } else {
                                    if(null !=adapter) {
                                        adapter.setCountText(statusModel.getData().subtotal);
                                    }
                                }
                                // The page passed on is the requested page set during mapping, and
                                // pages is taken from the response.
                                renderList(viewModelList, statusModel.getData().page, statusModel.getData().pages);
                            } else {
                                if (page == 1) showNoData(); else noMore(true);
                            }
                        } else {
                            // A null payload means the mapping found no entries: page 1 shows the
                            // placeholder, and later pages just end paging.
                            if (page == 1) showNoData(); else noMore(true);
                        }
                    }
                });
    }

    protected void showError() {
        // Shows the failure state on the message view and a network error on the load-more footer,
        // so both the full-screen retry and the footer retry remain available.
        refreshComplete();
        setStatus(MessageView.STATUS_FAILURE);
        loadMoreFailure("网络连接异常，请检查您的网络状态");
    }

    /**
     * Example: page 1 of 3 replaces the list and keeps paging open; page 3 of 3 appends and then
     * calls noMore(true); page 4 of 3 adds nothing but still disables paging.
     */
    protected void renderList(List list, int page, int pages) {
        setStatus(4);
        if (page == 1) {
            showList(list);
        } else if (page > 1 && page <= pages) {
            addList(list);
        }
        if (page >= pages) {
            noMore(true);
        }
    }

    /**
     * Only page 1 re-enables load-more and shows the loading state; later pages keep the current
     * list on screen while loading.
     */
    protected void resetOnFirstPage(int page) {
        if (page == 1) {
            noMore(false);
            setStatus(MessageView.STATUS_LOADING);
        }
    }

    protected void showNoData() {
        // The empty status is set on messageView before it is hidden and replaced by noDataView;
        // paging is disabled until the next page-1 load resets it.
        setStatus(MessageView.STATUS_EMPTY);
        messageView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noMore(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        Logger.errorMessage("---------onMessageEvent---LoginEvent-->>>>>>>");
        // Login and logout reload at once, even while hidden, because the account decides which
        // ids and counts are used.
        onRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event){
        Logger.errorMessage("-------onMessageEvent---LogoutEvent---->>>>>>>");
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeChanged(SubscribeChangeEvent event){
        Logger.errorMessage("-------onMessageEvent---SubscribeChangeEvent---->>>>>>>");
        // The flag is set before refreshing; a visible fragment reloads now and onRefresh clears
        // the flag, while a hidden one keeps it for onHiddenChanged or onResume.
        needRefresh = true;
        if(!hidden){
            onRefresh();
        }
    }

}
