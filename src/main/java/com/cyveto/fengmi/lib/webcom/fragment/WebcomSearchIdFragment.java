/*
 * Lists users found for a keyword, with pull-to-refresh and paged loading; each row opens a user
 * page, and its button follows the user or starts an outgoing call. SearchIdPresenter runs the
 * searches: page 1 on view creation, on retry and on refresh, and later pages from the load-more
 * listener. Results come back through showList, addList and the status, no-more and failure
 * callbacks, while refreshComplete ends both the refresh spinner and the paging footer. A follow
 * result can replace the keyword and rerun the search, and showFollow updates one row in place.
 * For calls, the contact is stored, the call permission is requested, and the grant handler starts
 * the call.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.webcom.adapter.SearchAdapter;
import com.cyveto.fengmi.lib.webcom.activity.WebcomOutgoingActivity;
import com.cyveto.fengmi.lib.webcom.view2.FollowView;
import com.cyveto.fengmi.lib.webcom.presenter.SearchIdPresenter;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

/**
 * 搜索视讯Id列表fragment
 */
public class WebcomSearchIdFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, FollowView<WebcomContacts> {
    //ui
    private MessageView messageView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Drives paging: it reports load-more requests to onLoadMore and shows the no-more and failure
     * states set by noMore and loadMoreFailure.
     */
    private LoadMoreRecyclerManager loadMoreManager;
    // data
    private SearchAdapter adapter;
    /**
     * Contact picked for a call; startOutgoingCall reads it after the permission grant.
     */
    private WebcomContacts contacts;
    // 用户搜索视讯id
    private String keyword;

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // Other methods cast presenter to SearchIdPresenter, so newPresenter must keep returning
        // that type.
        return newPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search must come after initViews, because the callbacks that results come back
        // through use messageView, adapter and loadMoreManager, which initViews sets up.
        initViews(view);
        ((SearchIdPresenter) presenter).searchById(keyword, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webcom_search, container, false);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_search);
        messageView.setOnRetryListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((SearchIdPresenter) presenter).searchById(keyword, 1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // A grid with one column lays the rows out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new SearchAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        // 刷新效果
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);
        // 分页
        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void refreshComplete() {
        // 刷新回调状态
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            // Only a running pull-to-refresh is stopped, so a load-more completion leaves the
            // refresh layout alone.
            refreshLayout.setRefreshing(false);
        }
        // 加载更多状态
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        ((SearchIdPresenter) presenter).searchById(keyword, 1);
    }

    @Override
    public void showList(List<WebcomContacts> webcomContacts) {
        adapter.update(webcomContacts);
    }

    @Override
    public void addList(List<WebcomContacts> webcomContacts) {
        adapter.add(webcomContacts);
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
    public void noMore(boolean force) {
        loadMoreManager.setNoMore(force);
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from the loaded row count and a page size of 40; a result of
        // 1 or less is not requested, because page 1 is loaded by the initial search, refresh and
        // retry.
        int page = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (page > 1) {
            ((SearchIdPresenter) presenter).searchById(keyword, page);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, final View child, int position) {
        WebcomContacts contact = adapter.getItem(position);
        if (contact != null) {
            IntentLauncher.startUser(getContext(), contact.uid, contact.nickname, contact.avatar);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View parentView, View child, int position) {
        WebcomContacts contacts = adapter.getItem(position);
        if (contacts != null) {
            // A relationship of "2" starts the call flow; "3" and "0" both send a follow request
            // for the row's uid.
            if ("2".equals(contacts.relationship)) {
                prepareCall(contacts);
            } else {
                if ("1".equals(contacts.relationship)) {

                } else if ("3".equals(contacts.relationship)) {
                    ((SearchIdPresenter) getPresenter()).follow(contacts.uid);
                } else if ("0".equals(contacts.relationship)) {
                    ((SearchIdPresenter) getPresenter()).follow(contacts.uid);
                }
            }

        }
    }

    @Override
    public void onFollowResult(int relationship, String followId) {
        // Acts only on a non-empty followId that differs from the keyword. For example, with
        // keyword "a" and followId "b", "b" becomes the keyword and page 1 reloads. A followId of
        // "a" changes nothing, which also prevents a repeated search.
        if (!TextUtils.isEmpty(followId) && !TextUtils.equals(followId, keyword)) {
            showFollowId(followId);
            ((SearchIdPresenter) presenter).searchById(keyword, 1);
        }
    }

    @Override
    public void showFollowId(String followId) {
        // The stored keyword is used by every later search, including refresh, retry and
        // load-more.
        this.keyword = followId;
    }

    @Override
    public void onFollowCleared() {
        // The list is cleared only when it has rows, and the call is skipped before initViews has
        // built the adapter.
        if (adapter != null) {
            if (adapter.getCount() > 0) {
                adapter.clear();
            }
        }
    }

    @Override
    public void showFollow(UserRelationship followBean) {
        // A probe holding only the follow id is used for indexOf, so a row is found only if
        // WebcomContacts equality matches it on uid alone.
        WebcomContacts contacts = new WebcomContacts();
        contacts.uid = followBean.fid;
        List<WebcomContacts> collection = adapter.getCollection();
        if (collection != null && collection.size() > 0) {
            int indexOf = collection.indexOf(contacts);
            Logger.errorMessage("-------添加关注--结果-id---->>>" + indexOf);
            // A match gets the new relationship, the whole list is redrawn and a success toast
            // appears; an empty list or no match updates nothing and shows no toast.
            if (indexOf != -1 && indexOf >= 0) {
                WebcomContacts contact = collection.get(indexOf);
                contact.relationship = followBean.relationship;

                adapter.notifyDataSetChanged();
                Toast.show("添加关注成功!");
            }
        }
    }

    @Override
    public void onFollowFailed(String followId, ErrorMessage error) {
        // A server message takes priority over the fixed follow-failure text.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else
            Toast.show("添加关注失败!");
    }

    @Override
    public void showUnfollow(UserRelationship followBean) {

    }

    @Override
    public void onUnfollowFailed(String followId, ErrorMessage error) {
        // Same rule as a failed follow: a server message is shown first, otherwise the fixed
        // unfollow-failure text.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else
            Toast.show("取消关注失败!");
    }

    @NonNull
    public SearchIdPresenter newPresenter() {
        return new SearchIdPresenter();
    }

    /**
     * The contact is stored before the request because startOutgoingCall reads this field and not
     * an argument.
     */
    private void prepareCall(WebcomContacts item) {
        this.contacts = item;
        ChatNavigator.getInstance().requestCallPermission(WebcomSearchIdFragment.this);
    }

    @PermissionGrant(4)
    public void startOutgoingCall() {
        // With no stored contact, the grant does nothing.
        if (contacts != null) {
            WebcomOutgoingActivity.start(getContext(), contacts);
        }
    }

    @PermissionDenied(4)
    public void onCallPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermissions routes the result through the proxy to startOutgoingCall or
        // onCallPermissionDenied for code 4; without it, neither runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
