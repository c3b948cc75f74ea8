/*
 * Shows a three-column grid of videos for the host VideoStorageActivity, with pull-to-refresh,
 * load-more paging and a MessageView for loading, empty, error and failure states. The fragment
 * fetches nothing itself: refresh, load-more and retry all go through the PageLoader given by
 * setPageLoader. The owner pushes results back with setVideos or addVideos and reports state
 * through setViewMode. Tapping a video opens VideoDetailActivity for it.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.ViewMode;
import com.cyveto.fengmi.activity.VideoDetailActivity;
import com.cyveto.fengmi.activity.VideoStorageActivity;
import com.cyveto.fengmi.adapter.VideoAdapter;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;

import java.util.List;

public class VideoStorageFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ViewHolder.OnRecyclerItemClickListener, LoadMoreHelper.LoadMoreListener {

    SwipeRefreshLayout refreshLayout;
    /**
     * Must be set through setPageLoader before the user can refresh, reach load-more or retry,
     * since those paths call it without a null check.
     */
    PageLoader pageLoader;
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    private VideoStorageActivity storageActivity;
    private MessageView messageView;
    private LoadMoreHelper<RecyclerView> loadMoreHelper;

    public VideoStorageFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VideoStorageActivity, and it is also the context given to the adapter
        // and the load-more helper.
        storageActivity = (VideoStorageActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_videostorage);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoAdapter(storageActivity, this);
        recyclerView.setAdapter(videoAdapter);
        loadMoreHelper = new LoadMoreHelper<>(storageActivity, recyclerView);
        loadMoreHelper.setOnLoadMoreListener(this);

        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new VideoStorageRetryListener(this));
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        VideoBean video = (VideoBean) videoAdapter.getItem(position);
        if (video != null) {
            VideoDetailActivity.start(storageActivity, video);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, the same page that retry requests.
        pageLoader.load(1);
    }

    @Override
    public void onLoadMore() {
        // Next page from the loaded item count, 60 items per page
        int nextPage = ScreenUtils.computePage(videoAdapter.getDataCount(), 60);
        pageLoader.load(nextPage);
    }

    public void stopRefreshDelayed(int delayMillis) {
        // Both tasks only clear the spinner, so it stops at whichever runs first: with delayMillis
        // 3000 it stops after 1000 ms, and with 200 it stops after 200 ms.
        refreshLayout.postDelayed(new RefreshStopTask(this), delayMillis);
        refreshLayout.postDelayed(new RefreshStopTaskDelayed(this), 1000);
    }

    public void setViewMode(ViewMode mode) {
        setViewModeWithMessage(mode, null);
    }

    public void setViewModeWithMessage(ViewMode mode, String message) {
        switch (mode) {
            case LOADING:
                messageView.showLoading();
                messageView.setRetryEnable(false);
                break;
            case EMPTY:
                // EMPTY clears the grid, shows the message and calls setAllLoaded(false), so
                // load-more stays active rather than being marked finished.
                messageView.showEmpty((CharSequence) "暂无影片");
                setLoadMoreEnabled(true);
                clearVideos();
                setMessageVisible(true);
                break;
            case SUCCESS:
                // SUCCESS only hides the message, while the data itself arrives through setVideos
                // or addVideos.
                setMessageVisible(false);
                break;
            case ERROR:
                messageView.showError((CharSequence) message);
                // Errors show both in the message view and in the load-more footer.
                showLoadMoreError(message);
                break;
            case FAILURE:
                messageView.showFailure();
                // FAILURE shows the view's own failure content, but the footer still gets message,
                // which is null when this came through setViewMode.
                showLoadMoreError(message);
                break;
            case FINISH:
                finishLoading();
                break;
        }
    }

    public void setMessageVisible(boolean visible) {
        // INVISIBLE keeps the message view's layout space instead of removing it as GONE would.
        messageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // The flag is inverted, so enabling load-more tells the helper that not everything is
        // loaded.
        loadMoreHelper.setAllLoaded(!enabled);
    }

    public void showLoadMoreError(String message) {
        loadMoreHelper.showLoadError(message);
    }

    public void finishLoading() {
        // The pull spinner is turned off only if it is running, and then the load-more footer's
        // loading state ends.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        loadMoreHelper.finishLoading();
    }

    public void setVideos(List<VideoBean> videos) {
        if (videoAdapter != null) {
            // Scrolls to the top before replacing the data so a new result set starts at its first
            // row, while calls made before onViewCreated are ignored because the adapter is still
            // null.
            recyclerView.scrollToPosition(0);
            videoAdapter.update(videos);
        }
    }

    public void addVideos(List<VideoBean> videos) {
        if (videoAdapter != null) {
            // Appends a page to the existing items without scrolling.
            videoAdapter.add(videos);
        }
    }

    private void clearVideos() {
        if (videoAdapter != null) {
            videoAdapter.clear();
        }
    }

    public void setPageLoader(PageLoader loader) {
        pageLoader = loader;
    }

    /** Loads a page of the library's videos into this fragment. */
    public interface PageLoader {
        /**
         * Page numbers start at 1, which refresh and retry always request.
         */
        void load(int page);
    }

    static class VideoStorageRetryListener implements View.OnClickListener {
        private final VideoStorageFragment fragment;

        VideoStorageRetryListener(VideoStorageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Retry shows the loading state and restarts from page 1.
            fragment.setViewMode(ViewMode.LOADING);
            fragment.pageLoader.load(1);
        }
    }

    static class RefreshStopTask implements Runnable {
        private final VideoStorageFragment fragment;

        RefreshStopTask(VideoStorageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Posted through the refresh layout, so it runs on that view's main-thread queue.
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Adds no behaviour of its own and runs the same spinner stop as RefreshStopTask.
     */
    static class RefreshStopTaskDelayed extends RefreshStopTask {
        RefreshStopTaskDelayed(VideoStorageFragment fragment) {
            super(fragment);
        }
    }
}
