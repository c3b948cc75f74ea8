/*
 * Shows the followers of the user whose id arrives in the "uid" argument, as a pull-to-refresh
 * list that loads more pages as you scroll, backed by UserFollowPresenter. Refresh, retry, the
 * first selectPage call and each subscribed bus event ask the presenter for page 1 through
 * loadFanList, while scrolling past the end asks for a later page. The presenter answers through
 * showList, addList, setStatus, noMore, loadMoreFailure and refreshComplete. Row buttons send
 * follow or unfollow requests. Their results come back to onRelationshipLoaded or
 * onRelationshipChanged, which patch the matching row and, on the signed-in user's own list, move
 * the header count kept in currentPage.
 */
package com.cyveto.fengmi.lib.user.fragment;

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
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.adapter.UserFocusFansAdapter;
import com.cyveto.fengmi.lib.user.presenter.UserFollowPresenter;
import com.cyveto.fengmi.lib.user.event.OtherUserInfoEvent;
import com.cyveto.fengmi.lib.user.event.RefreshFansEvent;
import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.lib.user.view2.RelationshipView;
import com.cyveto.fengmi.lib.user.view2.UserPageView;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFansFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, UserPageView, RelationshipView<User> {
    private UserFocusFansAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    private SwipeRefreshLayout refreshLayout;
    private MessageView messageView;

    /**
     * Id whose followers are listed. It is read from the arguments in onViewCreated, sent with
     * every loadFanList call, and compared with the signed-in user's id to decide whether header
     * counts move.
     */
    private String uid;
    /**
     * Set when a list reaches showList and never cleared, so selectPage fetches only until one
     * such list has arrived.
     */
    private boolean loaded;
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus holds this fragment from here until onDestroy, so the subscribers below can fire
        // for that whole span, not only while the page is visible.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_fans_focus, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before any listener is wired, because refresh, retry and load-more all send this id
        // to the presenter.
        uid = getArguments().getString("uid");
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_nodata_friend);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserFollowPresenter) presenter).loadFanList(uid, 1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // A span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new UserFocusFansAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void refreshComplete() {
        // The null checks let the presenter call this before initViews has built the views. The
        // spinner is stopped only if it is showing, and the load-more footer is reset in either
        // case.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        ((UserFollowPresenter) presenter).loadFanList(uid, 1);
    }

    @Override
    public void showList(List<User> list) {
        adapter.update(list);
        // Marking loaded here, after the adapter has the list, stops later selectPage calls from
        // fetching again.
        loaded = true;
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
    public void setStatus(int status, String msg) {
        messageView.setStatus(status, msg);
    }

    @Override
    public void loadMoreFailure(String error) {
        loadMoreManager.setFailureStatus(error);
    }

    @Override
    public void noMore(boolean error) {
        loadMoreManager.setNoMore(error);
    }

    @Override
    public void onLoadMore() {
        // The current row count and 40 go to SystemUtils.getPageCountWithExtra. A result of 1 or
        // less sends no request, so page 1 is fetched only by refresh, retry, selectPage or an
        // event.
        int page = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (page > 1) {
            ((UserFollowPresenter) presenter).loadFanList(uid, page);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        User user = adapter.getUser(position);
        if (user != null) {
            IntentLauncher.startUser(getContext(), user.uid, user.nickname, user.avatar);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView recyclerView, View view, View childView, int position) {
        User user = adapter.getUser(position);
        if (user != null) {
            // The relationship code picks the request: "2" and "1" send cancelFocus, "3" and "0"
            // send addFocus, and any other value, including null, sends nothing. Example: a row
            // holding "0" calls addFocus(user.uid), and the reply lands in onRelationshipLoaded.
            if ("2".equals(user.relationship)) {
                ((UserFollowPresenter) getPresenter()).cancelFocus(user.uid);
            } else if ("1".equals(user.relationship)) {
                ((UserFollowPresenter) getPresenter()).cancelFocus(user.uid);
            } else if ("3".equals(user.relationship)) {
                ((UserFollowPresenter) getPresenter()).addFocus(user.uid);
            } else if ("0".equals(user.relationship)) {
                ((UserFollowPresenter) getPresenter()).addFocus(user.uid);
            }
        }
    }

    @Override
    public void selectPage(int index) {
        // Called on each page switch. Once showList has run, this does nothing, so switching back
        // to this page does not refetch.
        if (!loaded) {
            ((UserFollowPresenter) presenter).loadFanList(uid, 1);
        }
    }

    @NonNull
    public UserFollowPresenter newPresenter() {
        return new UserFollowPresenter();
    }

    @Override
    public void onFollowError(String userId, ErrorMessage errorMessage) {
        // The server's message is shown when present. A null error or an empty message falls back
        // to the fixed follow-failed text.
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message))
            Toast.show(errorMessage.message);
        else
            Toast.show("添加关注失败!");
    }

    /**
     * Header count for the signed-in user's own list. It starts at 0, changes only through
     * onPageChanged, goes up in onRelationshipLoaded and goes down in onRelationshipChanged.
     */
    private int currentPage;
    @Override
    public void onRelationshipLoaded(UserRelationship bean) {
        // A bare User holding only the affected id is the probe for indexOf below, so whether a
        // row is found depends on how User.equals compares.
        User user=new User();
        user.uid=bean.fid;
        List<User> users =  adapter.getCollection();
        UserBean me= AccountManager.getInstance().getUser();
        // Only when this list belongs to the signed-in user does a follow move the header count,
        // for example from 5 to 6 through onPageChanged.
        if(me!=null && !TextUtils.isEmpty(uid) && uid.equals(me.uid)){
            if(currentPage+1>=0){
                onPageChanged(currentPage+1);
            }else{
                onPageChanged(0);
            }
        }
        if(users!=null && users.size()>0)
        {
            // indexOf gives -1 when no row matches, and then the rows, the adapter and the toast
            // are all left untouched.
            int index= users.indexOf(user);
            Logger.errorMessage("-------添加关注--结果-id---->>>"+ index);
            if(index !=-1 && index >=0){
                // The row's code is overwritten in place with the server's value, so the next tap
                // on this row is routed by the new code in onItemChildClick.
                users.get(index).relationship=bean.relationship;
                adapter.notifyDataSetChanged();
                Toast.show("添加关注成功!");
            }
        }

    }

    @Override
    public void onUnfollowError(String userId , ErrorMessage errorMessage) {
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message))
            Toast.show(errorMessage.message);
        else
            Toast.show("取消关注失败!");
    }

    @Override
    public void onPageChanged(int index) {
        // Stored before the header redraws, so the next follow or unfollow counts from this value.
        currentPage=index;
        adapter.updateHeader(index, "粉丝");
    }

    @Override
    public void onRelationshipChanged(UserRelationship bean) {
        User user=new User();
        user.uid=bean.fid;
        List<User> users =  adapter.getCollection();
        UserBean me= AccountManager.getInstance().getUser();
        if(me!=null && !TextUtils.isEmpty(uid) && uid.equals(me.uid)){
            // Decrements stop at zero. With currentPage 3 the header shows 2; with currentPage 0
            // the test fails on -1 and onPageChanged(0) runs instead.
            if(currentPage-1>=0){
                onPageChanged(currentPage-1);
            }else{
                onPageChanged(0);
            }

        }
        if(users!=null && users.size()>0)
        {
            int index= users.indexOf(user);
            if(index !=-1 && index >=0){
                users.get(index).relationship=bean.relationship;
                adapter.notifyDataSetChanged();
                Toast.show("取消关注成功!");
            }
        }

    }

    /**
     * Each of the three subscribers runs on the main thread and simply reloads page 1 through
     * onRefresh, so any relationship, fans or user-info event rebuilds the list from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationshipEvent(UserRelationshipEvent userRelationshipEvent){
        Logger.errorMessage("----------UserFansFragment------onUserRelationshipEvent----->>>>>>>>>");
        onRefresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFansEvent(RefreshFansEvent refreshFansEvent){
        Logger.errorMessage("----------UserFansFragment------onRefreshFansEvent----->>>>>>>>>");
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherUserInfoEvent(OtherUserInfoEvent userInfoEvent){
            onRefresh();
    }
}
