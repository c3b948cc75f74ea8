/*
 * Shows the recommended-user list. onCreate wires the views and asks the presenter for page 1.
 * Scrolling near the end asks for the next page, a row tap opens that user's page, and a tap on a
 * row's child view asks the presenter to focus that user, but only once logged in. The presenter
 * answers through the UserView methods here, which feed the adapter, the load-more footer, the
 * message view and a loading dialog.
 */
package com.cyveto.fengmi.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.presenter.UserFocusPresenter;
import com.cyveto.fengmi.search.adapter.SearchHotUserAdapter;
import com.cyveto.fengmi.search.holder.UserViewHolder;
import com.cyveto.fengmi.search.presenter.UserRecommendPresenter;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.fengmi.view2.UserView;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.RecyclerUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.User;

import java.util.List;

/**
 * 热门用户: recommended users, 40 a page, each with a follow button.
 */
public class SearchHotUserActivity extends BaseMvpActivity<UserView, UserFocusPresenter<UserView>>
        implements UserView, LoadMoreRecyclerManager.OnLoadMoreListener,
        ViewHolder.OnRecyclerItemClickListener, ViewHolder.OnRecyclerItemChildClickListener {

    private RecyclerView recyclerView;
    private SearchHotUserAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    private MessageView messageView;
    private LoadingHelper loadingDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchHotUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    public UserFocusPresenter<UserView> createPresenter() {
        // The casts to UserRecommendPresenter below rely on getPresenter returning the object made
        // here.
        return new UserRecommendPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hot_user);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle("热门用户");

        messageView = (MessageView) findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_search);
        // Retry reloads page 1, the same request onCreate makes.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserRecommendPresenter) getPresenter()).loadUserRecommend(1);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchHotUserAdapter(this);
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        loadMoreManager = new LoadMoreRecyclerManager(this, recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);

        ((UserRecommendPresenter) getPresenter()).loadUserRecommend(1);
    }

    @Override
    public void onLoadMore() {
        // The next page is derived from the rows already shown, at 40 per page. Page 1 is never
        // requested from here, because the first page comes only from onCreate or retry.
        int page = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (page > 1) {
            ((UserRecommendPresenter) getPresenter()).loadUserRecommend(page);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        User user = adapter.getItem(position);
        // The null check covers positions for which the adapter has no user.
        if (user != null) {
            IntentLauncher.startUser(this, user.uid, user.nickname, user.avatar);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View itemView, View view, int position) {
        User user = adapter.getItem(position);
        // Without a login nothing is sent. checkLoggedIn is asked only after the user is known to
        // exist.
        if (user != null && UserUtils.checkLoggedIn(this)) {
            getPresenter().focusUser(user, position);
        }
    }

    @Override
    public void showFocusState(int position) {
        // If the row has no view holder right now, for example because it is off screen, nothing
        // is redrawn here.
        RecyclerView.ViewHolder holder = RecyclerUtils.getViewHolder(recyclerView, position);
        if (holder != null && adapter.getItem(position) != null) {
            ((UserViewHolder) holder).bindFocus(adapter.getItem(position));
        }
    }

    @Override
    public void showLoading(boolean active) {
        // The loading helper is created on first use and kept for later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(this);
        }
        loadingDialog.setLoading(active);
    }

    @Override
    public void showList(List<User> list) {
        // update replaces all rows, while addList below appends to them.
        adapter.update(list);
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
    public void refreshComplete() {
        // refreshComplete, noMore and loadMoreFailure set the load-more footer's states when the
        // presenter asks.
        loadMoreManager.onRefreshComplete();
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
