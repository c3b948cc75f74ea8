/*
 * Shows a user's fans as a list with swipe-to-refresh and load-more, and acts as the view for a
 * FollowPresenter. The presenter is asked for page 1 when the view is created, on pull-to-refresh
 * and on retry, and for a later page when the list scrolls to its end. It answers through
 * showList, addList, setStatus, noMore, refreshComplete and loadMoreFailure. Tapping a row opens
 * that user's page, while tapping a child view inside a row goes to focusUser, after which
 * showFocusState redraws the row. Relationship events posted on the EventBus update matching rows
 * in place.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.view2.UserView;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.adapter.UserAdapter;
import com.cyveto.fengmi.usercenter.presenter.FollowPresenter;
import com.cyveto.fengmi.usercenter.viewholder.UserViewHolder;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.RecyclerUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FansFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener,
        ViewHolder.OnRecyclerItemClickListener, UserView {
    /**
     * Delegates to buildPresenter, so every getPresenter() cast to FollowPresenter below relies on
     * that method returning a FollowPresenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }
    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingHelper loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onUserRelationshipChanged receive events; the matching unregister
        // is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public FollowPresenter buildPresenter() {
        return new FollowPresenter();
    }

    private MessageView messageView;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    private UserAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fans_focus, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before the first request because the presenter callbacks write straight
        // into adapter, messageView and loadMoreManager.
        initViews(view);
        ((FollowPresenter)getPresenter()).loadFans(1);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_nodata_friend);
        // Retry after an error or empty result restarts from page 1, the same request a
        // pull-to-refresh sends.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FollowPresenter)getPresenter()).loadFans(1);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);

        // Calls onLoadMore when the list reaches its end; the presenter sets its failure and
        // no-more states through loadMoreFailure and noMore.
        loadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);


    }

    /**
     * update replaces the adapter contents with the first page, while addList appends a later
     * page.
     */
    @Override
    public void showList(List<User> feeds) {
        adapter.update(feeds);
    }

    @Override
    public void addList(List<User> list) {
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
    public void loadMoreFailure(String message) {
        loadMoreManager.setFailureStatus(message);
    }

    /**
     * The null checks keep this callback harmless if it arrives before the views are set up. It
     * ends both a pull-to-refresh and a load-more request, so either kind of request can finish
     * through this one method.
     */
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
        ((FollowPresenter)getPresenter()).loadFans(1);
    }

    /**
     * The next page number comes from the rows already loaded and a page size of 40. A result of 1
     * or less sends no request, because page 1 is loaded only by refresh or retry.
     */
    @Override
    public void onLoadMore() {
        int count = adapter.getCount();
        int pageIndex = SystemUtils.getPageCountWithExtra(count, 40);
        if (pageIndex > 1) {
            ((FollowPresenter)getPresenter()).loadFans(pageIndex);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // A null item is ignored, so such a click opens nothing.
        User user = adapter.getItem(position);
        if (user != null) {
            IntentLauncher.startUser(getContext(), user.uid, user.nickname, user.avatar);
        }
    }

    /**
     * A click on any child view inside a row goes to focusUser with the row position. The
     * presenter hands that position back to showFocusState.
     */
    @Override
    public void onItemChildClick(RecyclerView parent, View view, View childView, int position) {
        User user = adapter.getItem(position);
        if (user != null) {
            ((FollowPresenter)getPresenter()).focusUser(user, position);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(show);
    }

    /**
     * Only the row's current ViewHolder is rebound. If the row is not attached, RecyclerUtils
     * returns null and nothing is redrawn. The cast relies on UserAdapter creating UserViewHolder
     * rows.
     */
    @Override
    public void showFocusState(int position) {
        User user = adapter.getItem(position);
        if (user != null) {
            RecyclerView.ViewHolder holder = RecyclerUtils.getViewHolder(recyclerView, position);
            if (holder != null) {
                ((UserViewHolder)holder).bindFocus(user);
            }
        }
    }
    /**
     * Runs on the main thread, so the adapter is changed on the UI thread. The guard returns when
     * the event lacks a uid or relationship, or when the adapter is unset or empty. Every stored
     * user whose uid equals the event's takes the new relationship value. Observable.from without
     * a scheduler runs all of this synchronously within this call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationshipChanged(final UserRelationshipEvent event) {
        if (event == null || TextUtils.isEmpty(event.getUid()) || event.getRelationship() == null
                || adapter == null || adapter.getCollection() == null
                || adapter.isEmpty()) return;
        final String uid = event.getUid();
        final UserRelationship relationship = event.getRelationship();
        Observable.from(adapter.getCollection())
                .filter(new Func1<User, Boolean>() {
                    @Override
                    public Boolean call(User user) {
                        return user != null && !TextUtils.isEmpty(user.uid) && TextUtils.equals(user.uid, uid);
                    }
                })
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        user.relationship = relationship.relationship;
                        // indexOf finds the row to refresh. The bounds check skips
                        // notifyItemChanged if the user is not found or lies past getCount.
                        int index = adapter.getCollection().indexOf(user);
                        if (index < 0 || index >= adapter.getCount()) return;
                        adapter.notifyItemChanged(index);
                    }
                });
    }
}
