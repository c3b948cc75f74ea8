/*
 * Watches a RecyclerView's scrolling and calls the load-more listener when, under a
 * LinearLayoutManager, the LoadMoreRecyclerAdapter footer becomes the last visible row.
 * loadingMore blocks further calls until onRefreshComplete or setFailureStatus clears it, and
 * status blocks them while no more pages exist or a load has failed. setStatus copies status into
 * the adapter's footer and installs the retry listener. A tap on a failed footer uses that
 * listener to switch back to loading and ask again.
 */
package com.veltetia.joker.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Load-more for a RecyclerView whose adapter is a LoadMoreRecyclerAdapter: when the footer scrolls
 * into view it asks the listener for the next page once, until onRefreshComplete.
 */
public class LoadMoreRecyclerManager extends RecyclerView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore = false;
    private int status = LoadMoreRecyclerAdapter.STATUS_LOADING;

    public LoadMoreRecyclerManager(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any of these stops a request: no listener, a load already running, or a no-more or
        // failed state (after a failure only a footer tap retries).
        if (loadMoreListener == null || loadingMore || status != LoadMoreRecyclerAdapter.STATUS_LOADING) {
            return;
        }
        LoadMoreRecyclerAdapter adapter = getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (adapter != null && layoutManager instanceof LinearLayoutManager
                && adapter.isFooter(((LinearLayoutManager) layoutManager).findLastVisibleItemPosition())) {
            loadMore();
        }
    }

    private void loadMore() {
        // Set before the callback, so a listener that finishes at once and calls onRefreshComplete
        // inside onLoadMore leaves the flag cleared.
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }

    private LoadMoreRecyclerAdapter getAdapter() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof LoadMoreRecyclerAdapter ? (LoadMoreRecyclerAdapter) adapter : null;
    }

    private void setStatus(int status, String text) {
        this.status = status;
        LoadMoreRecyclerAdapter adapter = getAdapter();
        if (adapter != null) {
            // Installed on every status change; the adapter uses it only while the footer shows
            // failure.
            adapter.footerClickListener = retryListener;
            adapter.setFooterStatus(status, text);
        }
    }

    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (loadMoreListener != null) {
                setStatus(LoadMoreRecyclerAdapter.STATUS_LOADING, null);
                loadMore();
            }
        }
    };

    /**
     * The running load is over: the footer may ask for the next page again.
     */
    public void onRefreshComplete() {
        // Only clears the running flag and leaves status as it is, so call setNoMore(true) as well
        // when the last page has arrived.
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        setStatus(noMore ? LoadMoreRecyclerAdapter.STATUS_NO_MORE : LoadMoreRecyclerAdapter.STATUS_LOADING, null);
    }

    public boolean isNoMore() {
        return status == LoadMoreRecyclerAdapter.STATUS_NO_MORE;
    }

    public void setFailureStatus(String message) {
        // Also clears the running flag, but the failure status still blocks scroll-triggered loads
        // until the footer is tapped.
        loadingMore = false;
        setStatus(LoadMoreRecyclerAdapter.STATUS_FAILURE, message);
    }
}
