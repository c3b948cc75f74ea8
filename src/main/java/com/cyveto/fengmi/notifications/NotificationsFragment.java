/*
 * Shows notifications in a paged vertical list and opens the user or carousel each one points to.
 * The presenter loads page 1 on view creation, swipe refresh and retry, and loads later pages when
 * the load-more manager asks. It reports back through the NotificationsViewer callbacks: showList
 * replaces the adapter data, addList appends to it, and the status calls drive the empty or error
 * view. Clicks on child views inside a row come back to onItemChildClick.
 */
package com.cyveto.fengmi.notifications;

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
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.carousel.CarouselActivity;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Notify;
import com.google.gson.Gson;

import java.util.List;

public class NotificationsFragment extends BaseMvpFragment<NotificationsViewer, NotificationsPresenter> implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, NotificationsViewer {
    private MessageView mMessageView;
    private NotificationsAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerManager mLoadMoreManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public NotificationsPresenter createPresenter() {
        return new NotificationsPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before load, so that the adapter, status view and load-more manager
        // exist when the presenter reports back.
        initView(view);
        presenter.load(1);
    }

    private void initView(View view) {
        mMessageView = (MessageView) view.findViewById(R.id.MessageView);
        mMessageView.setMessageImage(R.mipmap.ic_nodata_notify);
        mMessageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.load(1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NotificationsAdapter(getContext());
        // Clicks on child views inside rows are routed to onItemChildClick below.
        mAdapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        mRefreshLayout.setOnRefreshListener(this);

        mLoadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        mLoadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View holder, View v, int position) {
        Notify notify = mAdapter.getItem(position);
        if (null != notify) {
            // User-type notifications open the user's page only if the user and uid are present.
            // Other types open the carousel, serialized to JSON with Gson, only if it has an id.
            // Anything else is ignored.
            if (notify.isTypeUser() && null != notify.user && !TextUtils.isEmpty(notify.user.uid)) {
                IntentLauncher.startUser(getContext(), notify.user.uid, notify.user.nickname, notify.user.avatar);
            } else if (!notify.isTypeUser() && null != notify.carousel && !TextUtils.isEmpty(notify.carousel.id)) {
                String json = new Gson().toJson(notify.carousel);
                CarouselActivity.startWithData(getActivity(), false, json);
            }
        }
    }

    @Override
    public void showList(List<Notify> data) {
        mAdapter.update(data);
    }

    @Override
    public void addList(List<Notify> data) {
        mAdapter.add(data);
    }

    @Override
    public void setStatus(int status) {
        mMessageView.setStatus(status);
    }

    @Override
    public void setStatus(int status, String text) {
        mMessageView.setStatus(status, text);
    }

    @Override
    public void loadMoreFailure(String err) {
        mLoadMoreManager.setFailureStatus(err);
    }

    /**
     * The null checks allow this to run before initView; the spinner is turned off only if a
     * refresh is showing.
     */
    @Override
    public void refreshComplete() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mLoadMoreManager != null) {
            mLoadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void noMore(boolean noMore) {
        // Only the load-more manager is told; the adapter footer is left as it is.
        mLoadMoreManager.setNoMore(noMore);
    }

    @Override
    public void onRefresh() {
        presenter.load(1);
    }

    @Override
    public void onLoadMore() {
        // The page number comes from SystemUtils, using the adapter's item count and 40; page 1 or
        // less is skipped because the first page is loaded only by onViewCreated, refresh and
        // retry.
        int page = SystemUtils.getPageCountWithExtra(mAdapter.getCount(), 40);
        if (page > 1) {
            presenter.load(page);
        }
    }
}
