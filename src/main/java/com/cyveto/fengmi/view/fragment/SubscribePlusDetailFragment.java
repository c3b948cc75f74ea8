/*
 * Shows the channels of one category in a paged, load-more list and lets the user subscribe to a
 * channel or open it. SubscribePlusFragment passes a category to loadCategory, which asks the
 * ChannelRecommendPresenter for page 1. The presenter answers through the ChannelStatusView
 * callbacks: showList replaces rows, addList appends them, and the status methods drive the
 * MessageView and the load-more footer. Reaching the end of the list calls onLoadMore, which
 * requests a later page of the same category. The category field is shared by the retry button,
 * onLoadMore and the repeat check, so until loadCategory runs, retry sends a null category.
 */
package com.cyveto.fengmi.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.presenter.ChannelRecommendPresenter;
import com.cyveto.fengmi.view2.ChannelStatusView;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.R;
import com.cyveto.fengmi.view.adapter.ChannelSubscribeAdapter;
import com.cyveto.fengmi.view.holder.PlusDetailViewHolder;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.RecyclerUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Channel;

import java.util.List;

public class SubscribePlusDetailFragment extends BaseMvpFragment<ChannelStatusView, ChannelRecommendPresenter>
        implements LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, ChannelStatusView {

    private MessageView messageView;
    /**
     * Category whose channels are shown. It is null until loadCategory first runs, and retry and
     * load more reuse it.
     */
    private Category category;

    private RecyclerView recyclerView;
    private ChannelSubscribeAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    /**
     * Created on the first showLoading call, not in initViews.
     */
    private LoadingHelper loadingDialog;

    @Override
    public ChannelRecommendPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_add_desc, container, false);
    }

    public ChannelRecommendPresenter newPresenter() {
        return new ChannelRecommendPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts at page 1 of the stored category.
                presenter.loadRecommend(category, 1);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.plusDetailRecyclerView);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);

        // 设置适配器
        adapter = new ChannelSubscribeAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // 设置加载更多
        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        // When the list reaches its end, the manager calls onLoadMore on this fragment.
        loadMoreManager.setOnLoadMoreListener(this);
    }


    /**
     * Loads page 1 only when the category differs by equals from the stored one, so picking the
     * same tab again sends no request. The first call always loads because the stored category is
     * still null. A null argument is stored and sent when nothing is stored yet, but it throws
     * NullPointerException once a category is stored.
     */
    public void loadCategory(Category category) {
        // 同一个分类不重复加载
        if (this.category == null || !category.equals(this.category)) {
            this.category = category;
            presenter.loadRecommend(category, 1);
        }
    }

    @Override
    public void onLoadMore() {
        int count = adapter.getCount();
        Debug.anchor(count);
        // The page number comes from the current row count and 40. A result of 1 or less sends no
        // request, so page 1 is loaded only by loadCategory or retry.
        int nPageNum = SystemUtils.getPageCountWithExtra(count, 40);
        if (nPageNum > 1) {
            presenter.loadRecommend(category, nPageNum);
        }
    }

    @Override
    public void showList(List<Channel> channels) {
        // Replaces the adapter's rows, whereas addList appends to them.
        adapter.update(channels);
    }

    @Override
    public void addList(List<Channel> channels) {
        adapter.add(channels);
    }

    @Override
    public void setStatus(int code) {
        messageView.setStatus(code);
    }

    @Override
    public void setStatus(int code, String msg) {
        messageView.setStatus(code, msg);
    }

    @Override
    public void loadMoreFailure(String msg) {
        loadMoreManager.setFailureStatus(msg);
    }

    @Override
    public void refreshComplete() {
        // The null check lets this run before initViews has created the manager.
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void noMore(boolean isEmpty) {
        loadMoreManager.setNoMore(isEmpty);
    }

    @Override
    public void showLoading(boolean show) {
        // Built lazily, so a fragment that never shows loading never creates the helper.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(show);
    }

    /**
     * Redraws only the row at position from the adapter's channel, copying its subscribed flag and
     * subscriber count into the holder. The cast assumes the adapter's rows use
     * PlusDetailViewHolder. If no holder comes back for that position, no view changes.
     */
    @Override
    public void setChannelStatus(int position) {
        Channel channel = adapter.getItem(position);
        if (channel != null) {
            PlusDetailViewHolder holder = (PlusDetailViewHolder) RecyclerUtils.getViewHolder(recyclerView, position);
            if (holder != null) {
                holder.setSubscribed(channel.isSub());
                holder.showSubscribeCount(channel.subnum);
            }
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View v, View itemView, int position) {
        Channel channel = adapter.getItem(position);
        if (channel != null) {
            // The position goes along with the channel, matching the position argument that
            // setChannelStatus takes.
            presenter.toggleSubscribe(channel, position);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View v, int position) {
        Channel channel = adapter.getItem(position);
        if (channel != null) {
            // The whole channel is sent to the carousel screen as a JSON string.
            IntentLauncher.startCarousel(getContext(), JsonUtils.toJson(channel));
        }
    }

}
