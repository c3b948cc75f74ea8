/*
 * Shows a user's dynamics as a pull-to-refresh list with paging on scroll, loaded through
 * UserDynamicPresenter for the uid in the fragment arguments. onViewCreated starts no load itself;
 * page 1 is requested by selectPage on first selection, by pull-to-refresh or by the retry action.
 * The presenter answers through showList, addList, setStatus, noMore, loadMoreFailure and
 * refreshComplete. Before items reach the adapter, assignTimeStrings gives a date label only to
 * the first dynamic of each date, keeping the dates already used in timeStrings across pages.
 * Tapping an item that has a carousel opens that carousel with its name and id as JSON.
 */
package com.cyveto.fengmi.lib.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.adapter.UserDynamicAdapter;
import com.cyveto.fengmi.lib.user.presenter.UserDynamicPresenter;
import com.cyveto.fengmi.lib.user.view2.UserListView;
import com.cyveto.fengmi.lib.user.view2.UserPageView;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.UserDynamic;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener
        , LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener
        , UserPageView, UserListView<UserDynamic> {
    private UserDynamicAdapter adapter;
    /**
     * Formatted dates already given to a dynamic; it is cleared on refresh and on destroy, so the
     * first item of each date gets the label again after a reload.
     */
    private List<String> timeStrings = new ArrayList<>();
    private LoadMoreRecyclerManager loadMoreManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set only by showList, so selectPage keeps requesting page 1 until a first page has been
     * shown.
     */
    private boolean loaded;
    private String uid;
    private MessageView messageView;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_dynamic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The uid must be read before any load, since every loadDynamics call passes it.
        uid = getArguments().getString("uid");
        initViews(view);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        // Retry always reloads from page 1.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserDynamicPresenter) presenter).loadDynamics(uid, 1);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);

        adapter = new UserDynamicAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);

        // The load-more manager watches this recycler view and calls onLoadMore as more items are
        // needed.
        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        UserDynamic item = adapter.getItem(position);
        // Items without a carousel are not clickable targets; only carname and id are copied into
        // the JSON for the carousel screen.
        if (item == null || item.carousel == null) {
            return;
        }
        CarouselVideo video = new CarouselVideo();
        video.carname = item.carousel.carname;
        video.id = item.carousel.id;
        String json = JsonUtils.toJson(video);
        IntentLauncher.startCarousel(getContext(), json);
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View view, View childView, int childPosition) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the remembered dates together with the fragment.
        timeStrings.clear();
    }

    @Override
    public void refreshComplete() {
        // Both objects are null-checked because the presenter may finish before the views exist;
        // the spinner is cleared only if it is running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        // The dates are cleared before page 1 is requested, so the fresh list assigns its labels
        // from scratch.
        timeStrings.clear();
        ((UserDynamicPresenter) presenter).loadDynamics(uid, 1);
    }

    @Override
    public void showList(List<UserDynamic> lists) {
        // Labels are assigned before the adapter sees the items, so each row has its label ready
        // when the list updates.
        assignTimeStrings(lists);
        adapter.update(lists);
        loaded = true;
    }

    @Override
    public void addList(List<UserDynamic> list) {
        assignTimeStrings(list);
        // The remembered dates are kept here, so a later page does not repeat a date label already
        // used on an earlier page.
        adapter.add(list);
    }

    /**
     * Sets timeString in place on each dynamic: a dynamic with an empty ctime, a date that formats
     * to empty, or a date already used gets null. For example, three dynamics dated day A, day A,
     * day B get labels A, null, B.
     */
    private void assignTimeStrings(List<UserDynamic> lists) {
        for (UserDynamic dynamic : lists) {
            if (!TextUtils.isEmpty(dynamic.ctime)) {
                String timeString = TimeFormatUtils.formatDate(dynamic.ctime);
                if (TextUtils.isEmpty(timeString) || timeStrings.contains(timeString)) {
                    dynamic.timeString = null;
                } else {
                    timeStrings.add(timeString);
                    // The date is formatted again with the same input, giving the same string that
                    // was just recorded.
                    dynamic.timeString = TimeFormatUtils.formatDate(dynamic.ctime);
                }
            } else {
                dynamic.timeString = null;
            }
        }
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
    public void loadMoreFailure(String message) {
        loadMoreManager.setFailureStatus(message);
    }

    @Override
    public void noMore(boolean isNoMore) {
        loadMoreManager.setNoMore(isNoMore);
    }

    @Override
    public void onLoadMore() {
        // Derives the next page number from the item count with the presenter's page size of 20;
        // load more is only requested when that number exceeds 1, so page 1 is never fetched here.
        int pageCount = SystemUtils.getPageCountWithExtra(adapter.getCount(), 20);
        if (pageCount > 1) {
            ((UserDynamicPresenter) presenter).loadDynamics(uid, pageCount);
        }
    }

    public UserDynamicPresenter newPresenter() {
        return new UserDynamicPresenter();
    }

    @Override
    public void selectPage(int position) {
        if (!loaded) {
            ((UserDynamicPresenter) presenter).loadDynamics(uid, 1);
        }
    }
}
