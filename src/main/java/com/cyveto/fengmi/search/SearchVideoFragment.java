/*
 * Shows paged video search results for one keyword at a time, 40 per page. searchFor sets the
 * keyword and loads page 1, and later pages load when LoadMoreHelper calls onLoadMore. Each
 * request carries its keyword and page, so VideoSearchCallback can drop replies for a keyword that
 * is no longer current. Page 1 replaces the list, later pages append, and the last page marks
 * everything loaded; MessageView covers the list while the first page loads, or when the result is
 * empty or an error.
 */
package com.cyveto.fengmi.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.http.callback.ApiCallback;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.BaseFragment;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchPage;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.CommonUtils;
import com.cyveto.fengmi.library.utils.NumberUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.search.adapter.VideoResultAdapter;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public class SearchVideoFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener,
        LoadMoreHelper.LoadMoreListener {

    private VideoResultAdapter adapter;
    private MessageView messageView;
    private SearchApi searchClient;
    private LoadMoreHelper<RecyclerView> loadMore;
    /**
     * Set by the hosting activity; while it is null or empty, loadPage sends nothing.
     */
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        adapter = new VideoResultAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        loadMore = new LoadMoreHelper<>(getActivity(), recyclerView);
        loadMore.setOnLoadMoreListener(this);

        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_image_no_search);
        messageView.setOnRetryListener(new VideoRetryListener(this));

        // With no keyword yet this call sends nothing; results appear once searchFor supplies one.
        this.loadPage(1);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        final VideoBean video = (VideoBean) adapter.getItem(position);
        if (video != null) {
        }
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from the rows already shown and the page size, which must
        // stay the 40 that loadPage requests.
        int page = CommonUtils.nextPage(adapter.getItemCount(), 40);
        this.loadPage(page);
    }

    private void loadPage(int page) {
        if (!TextUtils.isEmpty(keyword)) {
            // A new first page turns load more back on after an earlier keyword's last page turned
            // it off, and shows the message view so it can show loading.
            if (page == 1) {
                loadMore.setAllLoaded(false);
                messageView.setVisibility(View.VISIBLE);
            }
            if (this.searchClient == null) {
                this.searchClient = new SearchApi();
            }
            // VideoSearchCallback reads its tags as this keyword at index 0 and this page at index
            // 1, which is how a reply is matched to its request.
            this.searchClient.searchVideos(this.keyword, page, 40, new VideoSearchCallback(),
                    this.keyword, page);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Clears rows only and leaves the keyword alone, so callers that want a fresh start also call
     * setKeyword, as switchPanel does.
     */
    public void clearResults() {
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.clear();
        }
    }

    public void searchFor(final String keyword) {
        this.setKeyword(keyword);
        this.loadPage(1);// refresh
    }

    private class VideoSearchCallback extends ApiCallback {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawData, Object data) {
            onResult(statusCode, headers, rawData,
                    (Package<SearchPage<VideoBean>>) data);
        }

        @Override
        public void onStart() {
            messageView.showLoading();
            messageView.setRetryEnable(false);
        }

        public void onResult(int statusCode, Header[] headers, String rawData,
                final Package<SearchPage<VideoBean>> data) {
            // Loading is finished before the stale check, so even a dropped reply ends the loading
            // state.
            loadMore.finishLoading();

            if (isStale()) {
                // ignore received data of old loadings.
                return;
            }
            if (data.is200()) {
                List<VideoBean> reels = data.getData().getList();
                if (reels != null && !reels.isEmpty()) {
                    messageView.setVisibility(View.GONE);
                    final int current = this.currentPage();
                    final int pages = data.getData().getPages();
                    // Page 1 replaces the rows, pages 2 up to pages append, and reaching or
                    // passing the last page turns load more off; e.g. with 3 pages, page 3 is
                    // appended and then everything counts as loaded, while a page 4 would add
                    // nothing but still set it.
                    if (current == 1) {
                        adapter.update(reels);
                    } else if (current > 1 && current <= pages) {
                        adapter.add(reels);
                    }
                    if (current >= pages) {
                        loadMore.setAllLoaded(true);
                    }
                } else {
                    // An empty page, even one after earlier pages, shows the empty message, stops
                    // load more and removes every row.
                    messageView.showEmpty((CharSequence) "咦 木有搜到结果");
                    loadMore.setAllLoaded(true);
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.clear();// 清空原先搜索结果
                    }
                }
            } else {
                messageView.showError((CharSequence) data.getError_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            // A transport failure hides the message view and reports the error through the
            // load-more helper instead.
            messageView.hide();
            loadMore.finishLoading();
            loadMore.showLoadError(error);
        }

        private boolean isStale() {
            // A reply is stale when its tags are missing or its keyword differs from the current
            // one; after switchPanel(true) sets the keyword to null, every reply still in flight
            // counts as stale.
            return this.getTags() == null || this.getTags()[0] == null
                    || !String.valueOf(this.getTags()[0]).equals(keyword);
        }

        private int currentPage() {
            // Parses the page from tag 1 through its string form.
            return NumberUtils.toInt(String.valueOf(this.getTags()[1]));
        }
    }

    static class VideoRetryListener implements MessageView.OnRetryListener {
        private final SearchVideoFragment fragment;

        VideoRetryListener(SearchVideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRetry() {
            // Retry always starts over at page 1 of the current keyword.
            fragment.loadPage(1);
        }
    }

}
