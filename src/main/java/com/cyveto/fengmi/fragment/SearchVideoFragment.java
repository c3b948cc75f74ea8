/*
 * Shows the video results for a keyword in a list that loads 40 items per page as the user
 * scrolls. setKeyword only stores the keyword, while search and the view setup fetch page 1
 * through SearchApi, and the load-more helper asks for later pages. Each request carries its
 * keyword and page number as tags. The response handler drops answers whose keyword no longer
 * matches, then replaces or appends rows, or shows an empty or error message, depending on the
 * page and the data. The message view serves as the loading, empty, error and retry display.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.ViewHolder;
import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.VideoDetailActivity;
import com.cyveto.fengmi.adapter.VideoListAdapter;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchPage;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;

import java.util.List;

import org.apache.http.Header;

/**
 * 搜索结果页面，显示“视频”结果。
 */
public class SearchVideoFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener, LoadMoreHelper.LoadMoreListener {

    private String keyword;
    private MessageView messageView;
    private LoadMoreHelper<RecyclerView> loadMoreHelper;
    private VideoListAdapter videoAdapter;
    private SearchApi searchApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(r()));
        videoAdapter = new VideoListAdapter(r(), this);
        recyclerView.setAdapter(videoAdapter);

        loadMoreHelper = new LoadMoreHelper<>(r(), recyclerView);
        loadMoreHelper.setOnLoadMoreListener(this);

        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_image_no_search);
        messageView.setOnRetryListener(new MessageView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry restarts from the first page.
                loadPage(1);
            }
        });

        // Sends a request at once only if a keyword was set before the view was created; otherwise
        // loadPage returns without doing anything.
        loadPage(1);
    }

    @Override
    public void onItemClick(final RecyclerView parent, View view, final int position) {
        VideoBean video = (VideoBean) videoAdapter.getItem(position);
        if (video != null) {
            VideoDetailActivity.start(r(), video);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is derived by ScreenUtils.nextPage from the adapter's a() value and the
        // page size 40, which must match the size sent in loadPage.
        loadPage(ScreenUtils.nextPage(videoAdapter.a(), 40));
    }

    private void loadPage(int page) {
        // An empty or null keyword makes this a no-op, so no request is sent and no loading state
        // is shown.
        if (!TextUtils.isEmpty(keyword)) {
            if (page == 1) {
                // A fresh first page re-enables loading more and brings the message view back so
                // its loading state can be seen.
                loadMoreHelper.setNoMoreData(false);
                messageView.setVisibility(View.VISIBLE);
            }
            if (searchApi == null) {
                searchApi = new SearchApi();
            }
            // keyword and page go along as tags so the response can be matched to its request
            searchApi.searchVideos(keyword, page, 40, new SearchResponseHandler(), keyword, page);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clearResults() {
        // Before onViewCreated the adapter is null, so this does nothing then.
        if (videoAdapter != null && videoAdapter.a() > 0) {
            videoAdapter.clear();
        }
    }

    public void search(String keyword) {
        setKeyword(keyword);
        loadPage(1);
    }

    private class SearchResponseHandler extends ResultCallback {
        @Override
        public void onStart() {
            messageView.showLoading();
            messageView.setRetryEnable(false);
        }

        @Override
        public void onSuccess(int response, Header[] headers, String body, Object o) {
            handleResponse(response, headers, body, (Package<SearchPage<VideoBean>>) o);
        }

        public void handleResponse(int response, Header[] headers, String body, Package<SearchPage<VideoBean>> pack) {
            // Called before the stale check so the load-more helper is released even when the
            // response is discarded.
            loadMoreHelper.onLoadComplete();

            // A response for an older keyword, or one without tags, is ignored so it cannot
            // overwrite results for the current keyword.
            if (isStaleResponse()) return;

            if (pack.is200()) {
                final List<VideoBean> list = pack.getData().getList();
                if (list != null && !list.isEmpty()) {
                    messageView.setVisibility(View.GONE);

                    final int page = requestPage();
                    final int pages = pack.getData().getPages();

                    // Page 1 replaces the list and pages 2 to pages append; with pages = 3, a
                    // response for page 3 is appended and then marks that no more data exists.
                    if (page == 1) {
                        videoAdapter.update(list);
                    } else if (page > 1 && page <= pages) {
                        videoAdapter.add(list);
                    }
                    if (page >= pages) {
                        loadMoreHelper.setNoMoreData(true);
                    }
                } else {
                    messageView.showEmpty((CharSequence) "咦 木有搜到结果");
                    loadMoreHelper.setNoMoreData(true);

                    // An empty result clears any rows left from an earlier search so the list
                    // matches the empty message.
                    if (videoAdapter != null && videoAdapter.a() > 0) {
                        videoAdapter.clear();
                    }
                }
            } else {
                // A non-200 package shows the server's error text and leaves the list and
                // load-more state as they are.
                messageView.showError((CharSequence) pack.getError_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            messageView.showFailure();
            // onLoadComplete is needed here too, since handleResponse is not reached on failure.
            loadMoreHelper.onLoadComplete();
            loadMoreHelper.onLoadFailed(error);
        }

        private boolean isStaleResponse() {
            return getTags() == null || getTags()[0] == null || !String.valueOf(getTags()[0]).equals(keyword);
        }

        private int requestPage() {
            // The second tag is the page number set in loadPage.
            return ScreenUtils.toInt(getTags()[1]);
        }
    }

}
