/*
 * Shows the user search results for a keyword in a paged list and hands the work to a
 * SearchUserPresenter, which reports back through the SearchUserView methods in this class. The
 * first page is requested once the view exists, again on retry and on login, and when showError
 * gets a different non-empty term; later pages come from the load-more manager. Tapping a row
 * opens that user, and tapping a child view in a row calls focusUser when logged in. Relationship
 * events from the EventBus update matching rows in place, with no new search.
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
import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.search.adapter.SearchUserAdapter;
import com.cyveto.fengmi.search.view.SearchUserView;
import com.cyveto.fengmi.search.presenter.SearchUserPresenter;
import com.cyveto.fengmi.search.holder.UserViewHolder;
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

/**
 * 搜索用户结果
 */
public class SearchUserFragment extends BaseMvpFragment
        implements LoadMoreRecyclerManager.OnLoadMoreListener,
        ViewHolder.OnRecyclerItemChildClickListener,
        ViewHolder.OnRecyclerItemClickListener,
        SearchUserView {

    private RecyclerView recyclerView;
    private SearchUserAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    private MessageView messageView;

    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingHelper loadingDialog;
    /**
     * Starts as null and is set only by showEmpty; every searchUsers call in this class passes it,
     * so the first search after onViewCreated may send null.
     */
    private String keyword;

    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter, so the casts to SearchUserPresenter in this class hold only
        // while newPresenter returns that type.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, not with the view, so events can arrive before onViewCreated has
        // built the adapter; the relationship handler checks for that. onDestroy unregisters,
        // which ends delivery to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public SearchUserPresenter newPresenter() {
        return new SearchUserPresenter();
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
        // Retry always starts again from page 1 with the current keyword.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchUserPresenter) getPresenter()).searchUsers(keyword, 1);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchUserAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // Created after the adapter is set on the RecyclerView; scrolling to the end then calls
        // onLoadMore on this fragment.
        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);

        ((SearchUserPresenter) getPresenter()).searchUsers(keyword, 1);
    }


    @Override
    public void showError(int code, String message) {
        // A new, non-empty keyword triggers a fresh search
        if (!TextUtils.isEmpty(message) && !TextUtils.equals(message, keyword)) {
            // The message is used as the new term: showEmpty stores it before the search, so
            // searchUsers gets it. An empty message or the current term does nothing, so repeated
            // calls with the same term do not search again.
            showEmpty(message);
            ((SearchUserPresenter) getPresenter()).searchUsers(keyword, 1);
        }
    }

    @Override
    public void showEmpty(String message) {
        // Only records the term; no empty-state view is changed here.
        keyword = message;
    }

    @Override
    public void clearResults() {
        // Skips the clear when the view has not built the adapter yet or the list is already
        // empty.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clear();
        }
    }

    @Override
    public void showList(List<User> users) {
        adapter.update(users);
    }

    @Override
    public void addList(List<User> users) {
        adapter.add(users);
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
        // Null-checked because the manager exists only after onViewCreated.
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
        // The page number is worked out from how many users are loaded so far, using 40 as the
        // page size argument.
        int page = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        // A result of 1 or less is dropped, so load-more never asks for the first page again. Page
        // 1 comes only from onViewCreated, retry, login or a new term.
        if (page <= 1) return;
        ((SearchUserPresenter) getPresenter()).searchUsers(keyword, page);
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // A position with no user gives null and the click is ignored.
        User user = adapter.getItem(position);
        if (user != null) {
            IntentLauncher.startUser(getContext(), user.uid, user.nickname, user.avatar);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View itemView, View view, int position) {
        User user = adapter.getItem(position);
        // The login check runs only when the row has a user; if it fails, no request goes to the
        // presenter.
        if (user != null && UserUtils.checkLoggedIn(getContext())) {
            ((SearchUserPresenter) getPresenter()).focusUser(user, position);
        }
    }

    @Override
    public void showLoading(boolean active) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(active);
    }

    @Override
    public void showFocusState(int position) {
        User user = adapter.getItem(position);
        if (user != null) {
            // Only a row that is on screen has a holder to refresh now. Other rows are drawn from
            // the updated User later, when onBindHolder binds them.
            RecyclerView.ViewHolder holder = RecyclerUtils.getViewHolder(recyclerView, position);
            if (holder != null) {
                UserViewHolder viewHolder = (UserViewHolder) holder;
                viewHolder.bindFocus(user);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        ((SearchUserPresenter) getPresenter()).searchUsers(keyword, 1);
    }

    /**
     * 用户关系变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationshipEvent(final UserRelationshipEvent event) {
        // Ignores events with no uid or relationship, and does nothing before the adapter exists
        // or while it is empty.
        if (event != null && !TextUtils.isEmpty(event.getUid()) && event.getRelationship() != null
                && adapter != null && adapter.getCollection() != null && !adapter.isEmpty()) {

            final String uid = event.getUid();
            final UserRelationship relationship = event.getRelationship();

            // No scheduler is set, so the filter and update run at once on the main thread that
            // delivered the event.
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
                            // Changes the User object in place, so any later rebind of the row
                            // shows the new relationship.
                            user.relationship = relationship.relationship;
                            // indexOf finds the first element equal to this user, so the row to
                            // redraw is found by position in the data.
                            int index = adapter.getCollection().indexOf(user);
                            // Only redraws a position inside the adapter's count, so the load-more
                            // footer is never redrawn as a user row.
                            if (index >= 0 && index < adapter.getCount()) {
                                adapter.notifyItemChanged(index);
                            }
                        }
                    });
        }
    }

}
