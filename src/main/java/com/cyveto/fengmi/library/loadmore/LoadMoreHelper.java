/*
 * Watches a RecyclerView's scrolling and calls the listener once when the user scrolls down to the
 * last item. The loading flag blocks further calls until the caller reports the page through
 * finishLoading or showLoadError. allLoaded, set by the caller, stops requests until it is
 * cleared.
 */
package com.cyveto.fengmi.library.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetia.util.ToastUtils;

/**
 * Asks for the next page when a list is scrolled to its last item, until all is loaded.
 */
public class LoadMoreHelper<V extends RecyclerView> {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener listener;
    private boolean loading;
    private boolean allLoaded;

    public LoadMoreHelper(Context context, V view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Fires only on downward scrolls with a LinearLayoutManager or a subclass of it;
                // with 20 items, a last visible position of 19 meets 20 - 1 and asks for the next
                // page.
                if (dy > 0 && lm instanceof LinearLayoutManager && !loading && !allLoaded && listener != null
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    /**
     * Must follow each page that arrives, or no later scroll will ask for more.
     */
    public void finishLoading() {
        loading = false;
    }

    public void showLoadError(String error) {
        // Clearing the flag here lets the user retry by scrolling to the end again.
        loading = false;
        ToastUtils.show(error);
    }
}
