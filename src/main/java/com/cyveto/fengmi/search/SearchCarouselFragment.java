/*
 * Lists the carousels that match a search keyword, paging through SearchCarouselPresenter with 40
 * items per page. The keyword comes from the parent through showError, which stores it via
 * showEmpty and starts page 1. Retry, load-more and every later request reuse that stored keyword.
 * The presenter reports back through showList, addList, setStatus, noMore and the load-more calls.
 * Tapping a row opens the carousel, passing the channel serialized to JSON.
 */
package com.cyveto.fengmi.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.search.adapter.SearchCarouselAdapter;
import com.cyveto.fengmi.search.presenter.SearchCarouselPresenter;
import com.cyveto.fengmi.search.view.SearchResultView;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Channel;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

/**
 * 搜索频道结果: the carousels found for the keyword SearchFragment passes in, as SearchUserFragment
 * does for users.
 */
public class SearchCarouselFragment extends BaseMvpFragment
        implements LoadMoreRecyclerManager.OnLoadMoreListener,
        ViewHolder.OnRecyclerItemClickListener,
        SearchResultView<Channel> {

    private SearchCarouselAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    private MessageView messageView;
    /**
     * Search term used by every request; it stays null until showError or showEmpty sets it.
     */
    private String keyword;

    @Override
    public MvpPresenter createPresenter() {
        return new SearchCarouselPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_carousel_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_search);
        // Retry always restarts from page 1 with the stored keyword.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchCarouselPresenter) getPresenter()).searchCarousel(keyword, 1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchCarouselAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    /** A new, non-empty keyword starts a search from page 1, as in SearchUserFragment. */
    @Override
    public void showError(int code, String message) {
        // A repeat of the current keyword is ignored, so running the same search again neither
        // resets the list nor sends a duplicate request. Empty text is also ignored.
        if (!TextUtils.isEmpty(message) && !TextUtils.equals(message, keyword)) {
            showEmpty(message);
            ((SearchCarouselPresenter) getPresenter()).searchCarousel(keyword, 1);
        }
    }

    @Override
    public void showEmpty(String message) {
        // Records the keyword only; it sends no request and changes no view.
        keyword = message;
    }

    @Override
    public void clearResults() {
        // The null check lets this run before onViewCreated has built the adapter.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clear();
        }
    }

    @Override
    public void showList(List<Channel> list) {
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
    public void setStatus(int status, String message) {
        messageView.setStatus(status, message);
    }

    @Override
    public void loadMoreFailure(String error) {
        loadMoreManager.setFailureStatus(error);
    }

    @Override
    public void refreshComplete() {
        // Guarded because the presenter may report before the view exists.
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void noMore(boolean noMore) {
        loadMoreManager.setNoMore(noMore);
    }

    @Override
    public void onLoadMore() {
        // The page number is derived from the loaded count with a page size of 40. Only values
        // above 1 are requested, since page 1 belongs to the initial search and to retry.
        int page = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (page > 1) {
            ((SearchCarouselPresenter) getPresenter()).searchCarousel(keyword, page);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // A position with no channel, such as a footer row, opens nothing.
        Channel channel = adapter.getItem(position);
        if (channel != null) {
            IntentLauncher.startCarousel(getContext(), JsonUtils.toJson(channel));
        }
    }
}
