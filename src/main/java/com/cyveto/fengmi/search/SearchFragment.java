/*
 * Search tab: a two-column grid of recommended carousels, headed by a row of top recommended
 * users, with swipe refresh and paged loading through CarouselRecommendPresenter. Submitting text
 * in the search box shows two child fragments over the grid, one for carousels and one for users.
 * Both receive the keyword through SearchResultView.showError. The recommendations load once when
 * the view is created, and again on swipe or retry.
 */
package com.cyveto.fengmi.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.search.adapter.SearchRecommendAdapter;
import com.cyveto.fengmi.search.presenter.CarouselRecommendPresenter;
import com.cyveto.fengmi.search.view.SearchCarouselView;
import com.cyveto.fengmi.search.view.SearchResultView;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

/**
 * 搜索: recommended carousels, with the top recommended users above them.
 */
public class SearchFragment extends BaseMvpFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerManager.OnLoadMoreListener,
        ViewHolder.OnRecyclerItemClickListener,
        SearchCarouselView {

    private SwipeRefreshLayout swipeRefresh;
    private MessageView messageView;
    private SearchRecommendAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;

    @Override
    public MvpPresenter createPresenter() {
        return new CarouselRecommendPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        titleBar.setTitle("搜索");
        // This tab is a root screen, so the back item is hidden but still takes up its space.
        titleBar.setItemVisibility(R.id.Back, View.INVISIBLE);
        ((EditText) view.findViewById(R.id.search_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, including the keyboard's search key, submits the trimmed text
                // and consumes the event.
                search(v.getText().toString().trim());
                return true;
            }
        });

        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_search);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // Two columns; the adapter decides which rows are users and which are channels.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new SearchRecommendAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(UserUtils.getSelectedColors());
        swipeRefresh.setOnRefreshListener(this);

        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);

        // The first load runs here, after every view and listener it reports to has been set up.
        onRefresh();
    }

    /** Shows the carousels and users found for the keyword over the recommendations; none hides them. */
    private void search(String keyword) {
        // Empty input only hides the result area; the child fragments and their results are kept.
        getView().findViewById(R.id.search_result).setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        FragmentManager fm = getChildFragmentManager();
        // The children are added only once, on the first non-empty search. commitNow attaches them
        // synchronously so that findFragmentById below can already see them.
        if (!TextUtils.isEmpty(keyword) && fm.findFragmentById(R.id.search_carousel_result) == null) {
            fm.beginTransaction().add(R.id.search_carousel_result, new SearchCarouselFragment())
                    .add(R.id.search_user_result, new SearchUserFragment()).commitNow();
        }
        // The keyword is passed to each child through showError, which the children treat as a new
        // search term.
        if (!TextUtils.isEmpty(keyword)) {
            ((SearchResultView) fm.findFragmentById(R.id.search_carousel_result)).showError(0, keyword);
            ((SearchResultView) fm.findFragmentById(R.id.search_user_result)).showError(0, keyword);
        }
    }

    @Override
    public void onRefresh() {
        ((CarouselRecommendPresenter) getPresenter()).loadCarouselRecommend(1);
        ((CarouselRecommendPresenter) getPresenter()).loadTopUserRecommend();
    }

    @Override
    public void onLoadMore() {
        // Same paging rule as SearchCarouselFragment: the page is derived from the item count with
        // 40 per page, and page 1 is left to onRefresh.
        int page = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (page > 1) {
            ((CarouselRecommendPresenter) getPresenter()).loadCarouselRecommend(page);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // getChannel returns null for positions that hold no channel, such as the users row, so
        // tapping those opens nothing.
        Channel channel = adapter.getChannel(position);
        if (channel != null) {
            IntentLauncher.startCarousel(getContext(), JsonUtils.toJson(channel));
        }
    }

    @Override
    public void showRecommendUsers(List<User> users) {
        adapter.setUsers(users);
        // Only row 0, where the users are shown, is rebound.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showList(List<Channel> list) {
        // Any non-null list hides the status view, even an empty one.
        messageView.setVisibility(View.GONE);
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
    public void refreshComplete() {
        // Ends both the swipe spinner and the load-more state, because a reply may come from
        // either kind of request.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void noMore(boolean noMore) {
        loadMoreManager.setNoMore(noMore);
    }

    @Override
    public void loadMoreFailure(String message) {
        loadMoreManager.setFailureStatus(message);
    }
}
