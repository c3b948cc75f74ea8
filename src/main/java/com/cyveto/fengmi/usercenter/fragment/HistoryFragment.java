/*
 * Shows a history list of channels, with date rows mixed in, and lets the hosting HistoryActivity
 * switch it into an edit mode for checking and deleting entries. HistoryPresenter loads page 1 on
 * start, refresh and retry, and later pages on scroll, then reports back through the
 * ChannelListView and ProgressView callbacks. Those ProgressView callbacks are put to other uses
 * here: showBusy toggles edit mode, hideBusy toggles select-all or closes the activity, showRetry
 * deletes the checked entries, and showChannels removes deleted entries. editMode and the
 * adapter's checked list are the shared state, and each change is pushed to the activity's
 * select-all, delete and edit controls.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.activity.HistoryActivity;
import com.cyveto.fengmi.usercenter.adapter.ChannelAdapter;
import com.cyveto.fengmi.usercenter.contract.ChannelListView;
import com.cyveto.fengmi.usercenter.contract.ProgressView;
import com.cyveto.fengmi.usercenter.presenter.HistoryPresenter;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Channel;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

public class HistoryFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemClickListener,
        ProgressView, ChannelListView {
    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }
    public HistoryPresenter buildPresenter() {
        return new HistoryPresenter();
    }

    private RecyclerView recyclerView;
    private MessageView messageView;
    private ChannelAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerManager loadMoreManager;
    /**
     * Set in onAttach; it receives every edit-mode and selection change.
     */
    private HistoryActivity historyActivity;
    /**
     * True while rows are being checked for deletion; only showBusy flips it.
     */
    private boolean editMode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, the fragment can only be hosted by a HistoryActivity; any other
        // host throws ClassCastException.
        this.historyActivity = (HistoryActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        ((HistoryPresenter) presenter).loadHistoryPage(1);
    }
    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_nodata_history);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HistoryPresenter) presenter).loadHistoryPage(1);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // With no item animator, removals and check changes redraw without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChannelAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);

        loadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void showList(List<Channel> channels) {
        adapter.update(channels);
    }

    /**
     * Select-all is recomputed after a page is appended, since new unchecked rows mean not
     * everything is checked anymore.
     */
    @Override
    public void addList(List<Channel> list) {
        adapter.add(list);
        historyActivity.setSelectAllState(editMode, isAllChecked());
    }

    @Override
    public void setStatus(int status) {
        messageView.setStatus(status);
        updateActivityByStatus(status);
    }

    @Override
    public void setStatus(int status, String message) {
        messageView.setStatus(status, message);
        updateActivityByStatus(status);
    }

    /**
     * Status 1 hides the activity's edit button and status 4 shows it; any other status leaves it
     * unchanged.
     */
    private void updateActivityByStatus(int status) {
        if (status == 1) {
            historyActivity.setEditButtonVisible(false);
        } else if (status == 4) {
            historyActivity.setEditButtonVisible(true);
        }
    }

    @Override
    public void loadMoreFailure(String message) {
        loadMoreManager.setFailureStatus(message);
    }

    @Override
    public void refreshComplete() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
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
    public void onRefresh() {
        Debug.anchor();
        ((HistoryPresenter) presenter).loadHistoryPage(1);
    }

    @Override
    public void onLoadMore() {
        //日期条目不计入分页数量
        int count = adapter.getCount() - adapter.countDateItems();
        Debug.anchor(count);
        // The page is derived from the non-date row count with 40 per page. No request is sent
        // when the result is 1 or less.
        int pageIndex = SystemUtils.getPageCountWithExtra(count, 40);
        if (pageIndex > 1) {
            ((HistoryPresenter) presenter).loadHistoryPage(pageIndex);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // In edit mode a tap passes the row's item to setCheckedPosition, then refreshes
        // select-all, the delete button and the padding. Outside edit mode the channel is
        // serialized to JSON and handed to startCarousel.
        if (editMode) {
            adapter.setCheckedPosition(adapter.getItem(position));
            historyActivity.setSelectAllState(editMode, isAllChecked());
            updateCheckedState();
        } else {
            Channel item = adapter.getItem(position);
            if (item != null) {
                String json = JsonUtils.toJson(item);
                IntentLauncher.startCarousel(getContext(), json);
            }
        }
    }

    /**
     * Toggles edit mode only when the list has rows. Leaving edit mode clears the checked list. In
     * both directions select-all is reset to unchecked, and the adapter and activity are given the
     * new mode.
     */
    @Override
    public void showBusy() {
        if (adapter != null && adapter.getCount() > 0) {
            if (adapter.getCount() > 0) {
                    editMode = !editMode;
                } else {
                    editMode = false;
                }
                if (!editMode) {
                    adapter.clearCheckedList();
                }
                historyActivity.setSelectAllState(editMode, false);
                adapter.setEditable(editMode);

                historyActivity.setEditMode(editMode);
        }
    }

    /**
     * Outside edit mode this closes the host activity. In edit mode it checks every row, or
     * unchecks them all if all were already checked.
     */
    @Override
    public void hideBusy() {
        if (!editMode) {
            getActivity().finish();
        } else {
            selectAll(!isAllChecked());
            updateCheckedState();
        }
    }

    /**
     * Passes the checked channels to saveHistory. With nothing checked it only shows a toast
     * asking the user to select videos first.
     */
    @Override
    public void showRetry() {
        List<Channel> list = adapter.getCheckedList();
        if (list.isEmpty()) {
            Toast.show("请先选择要删除的视频");
        } else {
            ((HistoryPresenter) presenter).saveHistory(list);
        }

    }

    /**
     * Receives the deleted channels and removes them. showBusy then flips edit mode if any rows
     * remain, and otherwise leaves editMode as it was. After the checked state is refreshed, the
     * remaining rows are handed to showLocalHistory.
     */
    @Override
    public void showChannels(List<Channel> channels) {
        adapter.removeItems(channels);
        showBusy();
        updateCheckedState();
        ((HistoryPresenter) presenter).showLocalHistory(adapter.getCollection());
        //所有条目都被删除后重新加载第一页
        if (adapter.getCount() - adapter.countDateItems() <= 0) {
            ((HistoryPresenter) presenter).loadHistoryPage(1);
        }
    }

    /**
     * Sets bottom padding of dialog_item_height while any row is checked and none otherwise;
     * updateCheckedState calls it together with the delete-button toggle.
     */
    public void updateListPadding() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.dialog_item_height);
        if (adapter.getCheckedCount() > 0) {
            recyclerView.setPadding(0, 0, 0, padding);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    private void updateCheckedState() {
        if (adapter.getCheckedCount() > 0) {
            historyActivity.setDeleteVisible(true);
        } else {
            historyActivity.setDeleteVisible(false);
        }
        updateListPadding();
    }

    private void selectAll(boolean isSelected) {
        historyActivity.setSelectAllState(editMode, isSelected);
        adapter.checkedAll(isSelected);
    }

    /**
     * Date rows are left out of the total, so with 3 channel rows and 2 date rows, 3 checked rows
     * count as all checked. An empty list also counts as all checked, since 0 >= 0.
     */
    private boolean isAllChecked() {
        return adapter.getCheckedCount() >= (adapter.getCount() - adapter.countDateItems());
    }

}
