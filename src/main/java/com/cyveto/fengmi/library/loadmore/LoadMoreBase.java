/*
 * Attaches a load-more footer to an existing ListView and drives it from scroll events. addFooter
 * inflates the footer and caches its spinner and text for the status setters to toggle.
 * setOnLoadMoreListener makes this object the list's scroll listener, after which onScroll calls
 * onLoadMore when the last row shows while the status is LOADING. The loadingMore flag blocks
 * repeat calls until resetLoadingMore clears it, and other scroll events reach the listener given
 * to setScrollListener.
 */
package com.cyveto.fengmi.library.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.fengmi.library.R;

/**
 * 为ListView提供加载更多底部功能
 * <p/>
 */

public class LoadMoreBase<T extends ListView> implements
        AbsListView.OnScrollListener {

    public static final int loadMoreFootviewId = R.id.loadmore_footview;
    private T listView;

    /**
     * 记录加载更多布局<br>
     * <b>PS：</b>底部加载更多
     */
    private View footView;

    /**
     * Set when onLoadMore fires or setNoMore(false) runs; while set and the list is at its end,
     * onScroll returns early and skips the external listener too.
     */
    private boolean loadingMore = false;

    /**
     * 外部的onScrollListener
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * 底部上啦加载更多接口回调
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * Starts as LOADING, so reaching the end can trigger a load before any status is set.
     */
    private LoadMoreStatus status = LoadMoreStatus.LOADING;

    public LoadMoreBase(Context context, T listView) {
        this.context = context;
        this.listView = listView;
    }

    /***
     * 设置滑动监听器
     *
     * @param onScrollListener 需要设置的滑动监听器
     */
    public void setScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // The stored listener gets callbacks only after setOnLoadMoreListener has made this object
        // the list's scroll listener.
        this.scrollListener = onScrollListener;
    }

    /**
     * 添加底部加载更多布局
     */
    public void addFooter() {
        // Must run before the status, failure and click setters, which use footView, progressBar
        // and loadingText without null checks; each call adds another footer and repoints these
        // fields.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footView = inflater.inflate(R.layout.listview_loadmore_view, null);
        progressBar = (ProgressBar) footView.findViewById(R.id.loading);
        loadingText = (TextView) footView.findViewById(R.id.loading_text);
        listView.addFooterView(footView);

    }

    /**
     * Shows the footer first; FAILURE keeps whatever text is already shown, which setFailureStatus
     * overwrites right after this call.
     */
    public void setLoadMoreStatus(LoadMoreStatus status) {
        if (!isFooterVisible()) {
            setFooterVisibility(true);
        }
        this.status = status;
        switch (status) {
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.INVISIBLE);
                break;
            case FINISH:
                progressBar.setVisibility(View.INVISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(context.getString(R.string.load_nomore));
                break;
            case FAILURE:
                progressBar.setVisibility(View.INVISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setFooterVisibility(int visibility) {
        if (footView != null)
            footView.setVisibility(visibility);
    }

    public void setFooterVisibility(boolean visibility) {
        if (footView != null)
            footView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public boolean isFooterVisible() {
        return footView != null && footView.getVisibility() == View.VISIBLE;
    }

    public void setOnLoadMoreClickListener(View.OnClickListener listener) {
        footView.setOnClickListener(listener);
    }

    public LoadMoreStatus getLoadMoreStatus() {
        return status;
    }

    public boolean isFailure() {
        return status == LoadMoreStatus.FAILURE;
    }

    public void setFailureStatus(String failureMsg) {
        setLoadMoreStatus(LoadMoreStatus.FAILURE);
        // Adds a second line asking for a tap to reload, e.g. "Timeout" becomes
        // "Timeout\n点击此处重新加载".
        loadingText.setText(failureMsg + "\n点击此处重新加载");
    }

    public void showLoading() {
        setLoadMoreStatus(LoadMoreStatus.LOADING);
    }

    /**
     * 加载更多结束
     */
    public void setNoMore(boolean bool) {
        // true switches to FINISH and so stops onLoadMore calls; false returns to LOADING but also
        // sets loadingMore, so nothing fires until resetLoadingMore.
        if (bool) {
            setLoadMoreStatus(LoadMoreStatus.FINISH);
        } else {
            setLoadMoreStatus(LoadMoreStatus.LOADING);
            loadingMore = true;
        }
    }

    public boolean isNoMore() {
        return status == LoadMoreStatus.FINISH;
    }

    private ProgressBar progressBar;
    private TextView loadingText;
    private Context context;

    public final void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.listView.setOnScrollListener(this);
        this.loadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 滚动到最后一个
        if (loadMoreListener != null && status == LoadMoreStatus.LOADING) {
            // With first 15, 5 visible and 20 in total, 15 + 5 >= 20 marks the end; the
            // totalItemCount > 0 test keeps an empty list, where 0 + 0 >= 0, from triggering.
            boolean loadMore = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            if (loadMore) {
                // 表示正在加载更多
                if (isLoadingMore())
                    return;
                // Set before the callback so a scroll event raised while onLoadMore runs cannot
                // start a second load.
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        }

        // 继续调用外部的onScroll
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * 重置正在加载更多为可以加载更多
     */
    public final void resetLoadingMore() {
        // Lets the next scroll to the end call onLoadMore again, provided the status is still
        // LOADING.
        if (isLoadingMore())
            loadingMore = false;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public static enum LoadMoreStatus {
        LOADING, FINISH, FAILURE
    }

    public interface OnLoadMoreListener {

        /**
         * 加载更多,回调接口
         */
        void onLoadMore();
    }
}
