/*
 * A ListView that is its own scroll listener, showing a load-more footer and calling onLoadMore
 * when the last row comes into view while the status is LOADING. Its setOnScrollListener override
 * keeps any external listener aside and registers this view instead, so scroll events pass through
 * the end-of-list check before being forwarded. Status changes go only through showLoading,
 * setNoMore and setFailureStatus, since setLoadMoreMode is private. The loadingMore flag
 * suppresses repeat loads until resetLoadingMore clears it.
 */
package com.cyveto.fengmi.library.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.fengmi.library.R;
import com.cyveto.fengmi.library.loadmore.LoadMoreBase.LoadMoreStatus;
import com.cyveto.fengmi.library.loadmore.LoadMoreBase.OnLoadMoreListener;

/**
 * 带底部加载更多功能的ListView
 * <p/>
 */

public class LoadMoreListView extends ListView implements
        AbsListView.OnScrollListener {
    /**
     * 记录加载更多布局<br>
     * <b>PS：</b>底部加载更多
     */
    private View footView;

    /**
     * Set when onLoadMore fires or by setNoMore(false); while set and the list is at its end,
     * onScroll returns before forwarding to the external listener.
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
     * Starts as LOADING so the first scroll to the end can trigger a load; FINISH and FAILURE stop
     * automatic loading.
     */
    private LoadMoreStatus status = LoadMoreStatus.LOADING;

    /**
     * Each constructor keeps the context for the no-more string; no load-more callback happens
     * until setOnLastItemVisibleListener supplies a listener.
     */
    public LoadMoreListView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /***
     * 设置滑动监听器
     *
     * @param onScrollListener 需要设置的滑动监听器
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Passing null clears only the forwarded listener; this view stays registered, so the
        // end-of-list check keeps running.
        this.scrollListener = onScrollListener;
        super.setOnScrollListener(this);
    }

    /**
     * 添加底部加载更多布局
     */
    public void addFooter() {
        // Call before showLoading, setNoMore, setFailureStatus or setOnLoadMoreClickListener,
        // which use footView, progressBar and loadingText without null checks.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footView = inflater.inflate(R.layout.listview_loadmore_view, null);
        progressBar = (ProgressBar) footView.findViewById(R.id.loading);
        loadingText = (TextView) footView.findViewById(R.id.loading_text);
        addFooterView(footView);

    }

    /**
     * Forces the footer visible, then toggles spinner and text; FAILURE leaves the text as is for
     * setFailureStatus to replace.
     */
    private void setLoadMoreMode(LoadMoreStatus mode) {
        if (!isFooterVisible()) {
            setFooterVisibility(true);
        }
        this.status = mode;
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

    /**
     * false maps to GONE, so the hidden footer takes no space in the list.
     */
    public void setFooterVisibility(boolean visibility) {
        if (footView != null)
            footView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public boolean isFooterVisible() {
        return footView != null && footView.getVisibility() == View.VISIBLE;
    }

    public void setOnLoadMoreClickListener(OnClickListener listener) {
        footView.setOnClickListener(listener);
    }

    public LoadMoreStatus getLoadMoreStatus() {
        return status;
    }

    public boolean isFailure() {
        return status == LoadMoreStatus.FAILURE;
    }

    public void setFailureStatus(String failureMsg) {
        setLoadMoreMode(LoadMoreStatus.FAILURE);
        loadingText.setText(failureMsg + "\n点击此处重新加载");
    }

    public void showLoading() {
        setLoadMoreMode(LoadMoreStatus.LOADING);
    }

    /**
     * 加载更多结束
     */
    public void setNoMore(boolean bool) {
        // true switches to FINISH, ending automatic loads; false returns to LOADING but also sets
        // loadingMore, so no load fires until resetLoadingMore runs.
        if (bool) {
            setLoadMoreMode(LoadMoreStatus.FINISH);
        } else {
            setLoadMoreMode(LoadMoreStatus.LOADING);
            loadingMore = true;
        }
    }

    public boolean isNoMore() {
        return status == LoadMoreStatus.FINISH;
    }

    private ProgressBar progressBar;
    private TextView loadingText;
    private Context context;

    /**
     * Calls super to register this class as the real scroll listener, bypassing the override that
     * stores external listeners.
     */
    public final void setOnLastItemVisibleListener(OnLoadMoreListener onLoadMoreListener) {
        super.setOnScrollListener(this);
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
            // E.g. first 8, 4 visible, 12 total: 8 + 4 >= 12 triggers; requiring totalItemCount >
            // 0 stops an empty list, where 0 + 0 >= 0, from firing.
            boolean loadMore = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            if (loadMore) {
                // 表示正在加载更多
                if (isLoadingMore())
                    return;
                // Raised before the callback so a scroll event arriving during onLoadMore cannot
                // request a second page.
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
        // Re-arms the trigger so the next scroll to the end calls onLoadMore again, as long as the
        // status is still LOADING.
        if (isLoadingMore())
            loadingMore = false;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
