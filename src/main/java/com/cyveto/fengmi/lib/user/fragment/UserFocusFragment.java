/*
 * Shows the users that the "uid" user follows, as a pull-to-refresh list that loads more pages as
 * you scroll, driven by UserFollowPresenter. Refresh, retry, the first selectPage call and
 * OtherUserInfoEvent all request page 1 through loadFocusList, and reaching the list's end
 * requests a later page. The presenter feeds results back through showList, addList, setStatus,
 * noMore and refreshComplete. Follow and unfollow replies patch the matching row and, when the
 * list is the signed-in user's own, adjust the header count held in currentPage.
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

public class UserFocusFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener,UserPageView,RelationshipView<User> {
    private UserFocusFansAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    private SwipeRefreshLayout refreshLayout;
    private MessageView messageView;
    /**
     * Whose follow list is shown. It is taken from the arguments in onViewCreated, sent with each
     * loadFocusList call, and matched against the signed-in user's id before the header count
     * changes.
     */
    private String uid;
    /**
     * Becomes true on the first showList and stays true, which is what makes selectPage a one-time
     * load.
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
        // Registered for the fragment's whole life, until onDestroy, so OtherUserInfoEvent reaches
        // it even when its page is not the one shown.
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
        // Assigned before initViews, because every listener wired there passes this id to the
        // presenter.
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
                ((UserFollowPresenter) presenter).loadFocusList(uid, 1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // A single span makes the grid behave as a one-column list.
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
        // Guards against a call that arrives before the views exist. The spinner is cleared only
        // if it is running, and the load-more footer is reset regardless.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        ((UserFollowPresenter) presenter).loadFocusList(uid, 1);
    }

    @Override
    public void showList(List<User> list) {
        adapter.update(list);
        // Once a first list is shown, selectPage stops requesting page 1.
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
        // The row count and 40 are handed to SystemUtils.getPageCountWithExtra. Only a result
        // above 1 triggers a request, which leaves page 1 to refresh, retry, selectPage and the
        // event.
        int page = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (page > 1) {
            ((UserFollowPresenter) presenter).loadFocusList(uid, page);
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
            // The button's action comes from the row's code: "2" or "1" unfollows through
            // cancelFocus, "3" or "0" follows through addFocus, and null or any other code does
            // nothing. For instance, "1" calls cancelFocus(user.uid), answered in
            // onRelationshipChanged.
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
        // Fires on each page switch, but only requests data while loaded is still false.
        if (!loaded) {
            ((UserFollowPresenter) presenter).loadFocusList(uid, 1);
        }
    }

    @NonNull
    public UserFollowPresenter newPresenter() {
        return new UserFollowPresenter();
    }

    @Override
    public void onFollowError(String userId, ErrorMessage errorMessage) {
        // Prefers the server's text. If the error is null or its message is empty, the fixed
        // follow-failed toast is shown.
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message))
            Toast.show(errorMessage.message);
        else
            Toast.show("添加关注失败!");
    }

    /**
     * Count shown in the header. It starts at 0 and is written only by onPageChanged, which the
     * two relationship callbacks call with one more or one less.
     */
    private int currentPage;
    @Override
    public void onRelationshipLoaded(UserRelationship bean) {
        // The probe carries only the id from bean.fid, so the indexOf lookup below relies on
        // User.equals to match it against full rows.
        User user=new User();
        user.uid=bean.fid;
        List<User> users =  adapter.getCollection();
        UserBean me= AccountManager.getInstance().getUser();
        // The header count moves only for the signed-in user's own list, for example 7 becomes 8
        // after a successful follow.
        if(me!=null && !TextUtils.isEmpty(uid) && uid.equals(me.uid)){
            if(currentPage+1>=0){
                onPageChanged(currentPage+1);
            }else{
                onPageChanged(0);
            }
        }
        if(users!=null && users.size()>0)
        {
            // A result of -1 means no row has that id, so nothing is updated and no success toast
            // appears.
            int index= users.indexOf(user);
            Logger.errorMessage("-------添加关注--结果-id---->>>"+ index);
            if(index !=-1 && index >=0){
                // Writing the server's code into the row changes what the next tap on it sends in
                // onItemChildClick.
                users.get(index).relationship=bean.relationship;
                adapter.notifyDataSetChanged();
                Toast.show("添加关注成功!");
            }
        }
    }

    @Override
    public void onUnfollowError(String userId, ErrorMessage errorMessage) {
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message))
            Toast.show(errorMessage.message);
        else
            Toast.show("取消关注失败!");
    }

    @Override
    public void onPageChanged(int index) {
        // Saved first, so later follow and unfollow replies step from this value.
        currentPage=index;
        adapter.updateHeader(index, "关注");
    }

    @Override
    public void onRelationshipChanged(UserRelationship bean) {
        User user=new User();
        user.uid=bean.fid;
        List<User> users =  adapter.getCollection();
        UserBean me= AccountManager.getInstance().getUser();
        if(me!=null && !TextUtils.isEmpty(uid) && uid.equals(me.uid)){
            // The count never goes below zero: from 0 the candidate -1 fails the test and
            // onPageChanged(0) runs, while from 4 it becomes 3.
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
     * Runs on the main thread and reloads page 1 through onRefresh, discarding any later pages
     * already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onOtherUserInfoEvent(OtherUserInfoEvent userRelationshipEvent){
        onRefresh();
    }
}
