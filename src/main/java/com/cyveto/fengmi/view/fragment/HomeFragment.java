/*
 * Shows the channels of one category in a two-column grid, backed by a ChannelPresenter that
 * answers through the CategoryChannelView methods. When the view is created it asks the presenter
 * for categories and hands them to the host activity. Channels load only after onCategorySelected
 * receives a category, and pull-to-refresh, retry and load-more all reuse that category. The host
 * must implement CategoryLoadListener and supply the more-button listener through
 * setMoreClickListener. Tapping a channel, or any child view of its item, serializes it to JSON
 * and opens the carousel screen.
 */
package com.cyveto.fengmi.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.guide.GuideHomeActivity;
import com.cyveto.fengmi.presenter.ChannelPresenter;
import com.cyveto.fengmi.view2.CategoryChannelView;
import com.cyveto.fengmi.view2.CategoryLoadListener;
import com.cyveto.fengmi.view2.CategorySelectListener;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.adapter.HomeAdapter;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Channel;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

/**
 * 主页
 * <p>
 */
public class HomeFragment extends BaseMvpFragment
        implements SwipeRefreshLayout.OnRefreshListener
        , LoadMoreRecyclerManager.OnLoadMoreListener // 加载更多
        , ViewHolder.OnRecyclerItemClickListener
        , CategoryChannelView
        , CategorySelectListener {

    /**
     * Set by the host through setMoreClickListener; the title bar's Next icon forwards its clicks
     * here.
     */
    View.OnClickListener moreClickListener;
    private SwipeRefreshLayout swipeRefresh; // SwipeRefresh
    private MessageView messageView; // 消息
    private HomeAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager; // 加载更多
    /**
     * The category currently shown. It stays null until onCategorySelected runs, and every channel
     * reload is keyed on it.
     */
    private Category category; // 栏目
    private CategoryLoadListener callback;
    private TitleBar titleBar;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CategoryLoadListener; any other context fails this cast
        // when the fragment attaches.
        callback = (CategoryLoadListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    public ChannelPresenter newPresenter() {
        return new ChannelPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up first so presenter callbacks find them. After that only categories are
        // requested, and their list reaches the host through showCategories.
        initTitleBar(view);
        initRecyclerView(view);
        ((ChannelPresenter) presenter).loadCategories();
        // The guide screen opens on each view creation until the setting reports it as shown.
        if (!Settings2.getInstance().hasGuideHomeShown()) {//没有展示引导页面
            GuideHomeActivity.start(getContext());
        }
    }

    private void initTitleBar(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        titleBar.setButtonIcon(R.id.Next, R.drawable.menu_remote_black);
        titleBar.setButtonIcon(R.id.Back, R.drawable.ic_menu_nav);
        titleBar.setTitle("推荐");
        titleBar.setOnClickListener(R.id.Next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClickListener.onClick(v);
            }
        });
        titleBar.setOnClickListener(R.id.Back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon reports to the host through its onError callback.
                callback.onError();
            }
        });
    }

    public void setMoreClickListener(View.OnClickListener onClickListener) {
        this.moreClickListener = onClickListener;
    }

    private void initRecyclerView(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a category, retry reloads that category's first page of channels; otherwise
                // no category has been selected yet, so categories are requested again.
                if (category != null) {
                    ((ChannelPresenter) presenter).loadChannels(category, 1);
                } else {
                    ((ChannelPresenter) presenter).loadCategories();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter = new HomeAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnChildClickListener(createChildClickListener());
        recyclerView.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(UserUtils.getSelectedColors());
        swipeRefresh.setOnRefreshListener(this);

        loadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    private ViewHolder.OnRecyclerItemChildClickListener createChildClickListener() {
        return new ViewHolder.OnRecyclerItemChildClickListener() {

            @Override
            public void onItemChildClick(RecyclerView parent, View v, View child, int position) {
                // Every child click opens the item at the clicked position.
                onItemClick(parent, v, position);
            }
        };
    }

    @Override
    public void onItemClick(RecyclerView parent, View v, int position) {
        Channel channel = adapter.getItem(position);
        if (channel != null) {
            // The channel travels to the carousel screen as a JSON string.
            String json = JsonUtils.toJson(channel);
            IntentLauncher.startCarousel(getContext(), json);
        }
    }

    @Override
    public void showList(List<Channel> list) {
        // A delivered first page hides the status overlay before the adapter replaces its data.
        messageView.setVisibility(View.GONE);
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
    public void setStatus(int status, String hint) {
        messageView.setStatus(status, hint);
    }

    @Override
    public void loadMoreFailure(String message) {
        loadMoreManager.setFailureStatus(message);
    }

    @Override
    public void refreshComplete() {
        // The null checks let the presenter call this before initRecyclerView has created these
        // views; the spinner is stopped only if it is running.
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
        // Without a selected category, a pull has nothing to reload.
        if (category != null) {
            ((ChannelPresenter) presenter).loadChannels(category, 1);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is derived from the number of items already loaded, with a page size of
        // 40. Only a result above 1 issues a request, because page 1 is loaded by refresh and by
        // category selection.
        int pageNumber = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (pageNumber > 1) {
            if (category != null) {
                ((ChannelPresenter) presenter).loadChannels(category, pageNumber);
            }
        }
    }


    @Override
    public void showCategories(List<Category> categories) {
        // If no host listener is attached, the categories are dropped.
        if (callback != null) {
            callback.onCategoriesLoaded(categories);
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // Selecting the category already shown does nothing. A new category is stored first,
        // because both the load and the title read this.category.
        if (this.category == null || !category.equals(this.category)) {
            this.category = category;
            // The spinner is shown by hand because this load did not start from a pull gesture;
            // refreshComplete stops it.
            showRefreshing();
            ((ChannelPresenter) presenter).loadChannels(this.category, 1);
            titleBar.setTitle(this.category.name);
        }
    }

    public void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }
}
