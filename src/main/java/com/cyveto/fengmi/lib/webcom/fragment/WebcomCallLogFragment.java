/*
 * Shows the user's call history as a paged, pull-to-refresh list, and lets the user delete an
 * entry, open the other person's profile or call them back. The fragment is the view side of a
 * CallLogPresenter. It asks for page 1 on resume, on a pull, on retry, and whenever a CallEndEvent
 * or CommentEvent arrives on the bus. It asks for later pages through load more. The presenter
 * answers through showList, addList, setStatus, noMore and the delete callbacks. Calling back
 * first records the contact, then waits for the call permission result before the outgoing-call
 * screen opens.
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
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.adapter.WebcomCallLogAdapter;
import com.cyveto.fengmi.lib.webcom.activity.WebcomOutgoingActivity;
import com.cyveto.fengmi.lib.webcom.activity.WebcomSearchActivity;
import com.cyveto.fengmi.lib.webcom.event.CallEndEvent;
import com.cyveto.fengmi.lib.webcom.event.CommentEvent;
import com.cyveto.fengmi.lib.webcom.presenter.CallLogPresenter;
import com.cyveto.fengmi.lib.webcom.view2.CallLogView;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.WebcomCallLog;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebcomCallLogFragment extends BaseMvpFragment
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerManager.OnLoadMoreListener,
        ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, CallLogView<WebcomCallLog> {


    /**
     * These views and helpers are assigned in initViews, so they stay null until onViewCreated has
     * run.
     */
    private SwipeRefreshLayout refreshLayout;
    private MessageView messageView;
    private WebcomCallLogAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    /**
     * Holds the contact chosen by the last tap across the asynchronous permission request, and is
     * read in onCallPermissionGranted. A later tap overwrites it.
     */
    private WebcomContacts outgoingContact;


    /**
     * The presenter built here is a CallLogPresenter, which every cast of presenter or
     * getPresenter() in this class relies on.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        initViews(view);
        // Paired with unregister in onDestroy. Between the two, call-end and comment events
        // trigger a page-1 reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the screen's only initial load: the list is fetched again from page 1 each time
        // the fragment resumes, for example after returning from the outgoing-call screen.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webcom_history, container, false);

        return view;

    }

    private void initTitleBar(View view) {
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        titleBar.setItemVisibility(R.id.Back, View.GONE);
        titleBar.setTitle("通话记录");
        titleBar.setButtonIcon(R.id.Back, R.drawable.webcom_back_button);
        titleBar.setButtonIcon(R.id.Next, R.drawable.webcom_add_friend_button);
        titleBar.setOnClickListener(R.id.Next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebcomSearchActivity.start(getContext());
            }
        });
    }


    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_nodata_history);
        // Retry from the empty or error view restarts at page 1, the same as a pull-to-refresh.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CallLogPresenter) presenter).loadCallLogs(1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // A one-column grid lays the entries out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new WebcomCallLogAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);

        // The manager wraps the same RecyclerView and calls back into onLoadMore. refreshComplete,
        // loadMoreFailure and noMore feed the presenter's outcome back into it.
        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void refreshComplete() {
        // The null checks let the presenter call this before initViews has run without failing.
        // The spinner is stopped only while it is showing.
        if ((refreshLayout != null) && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        ((CallLogPresenter) presenter).loadCallLogs(1);
    }

    @Override
    public void showList(List<WebcomCallLog> list) {
        adapter.update(list);
    }

    @Override
    public void addList(List<WebcomCallLog> list) {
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
    public void loadMoreFailure(String errorMsg) {
        loadMoreManager.setFailureStatus(errorMsg);
    }

    @Override
    public void noMore(boolean hide) {
        loadMoreManager.setNoMore(hide);
    }

    @Override
    public void onLoadMore() {
        // next page index derived from the loaded item count, 40 items per page
        int pageCount = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        // Results of 1 or less are ignored, so page 1 is only ever fetched through onRefresh,
        // retry or bus events, never through load more.
        if (pageCount > 1) {
            ((CallLogPresenter) presenter).loadCallLogs(pageCount);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        WebcomCallLog callLog = adapter.getItem(position);

        // Entries without a user have no one to call, so tapping them does nothing.
        if (callLog != null && callLog.user != null) {
            setOutgoingContact(callLog.user);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View view, View childView, int position) {
        WebcomCallLog callLog = adapter.getItem(position);

        // Dispatches on the tapped child's id. Delete sends the entry id to the presenter, and the
        // row leaves the list only when onDeleted arrives. The avatar opens the user's profile.
        // The row root starts the same call-back flow as onItemClick.
        if (childView.getId() == R.id.delete_button) {
            ((CallLogPresenter) getPresenter()).deleteCallLog(callLog.id);
        } else if (childView.getId() == R.id.contact_avatar) {
            if (callLog.user != null)
                IntentLauncher.startUser(getContext(), callLog.user.uid, callLog.user.nickname, callLog.user.avatar);
        } else if (childView.getId() == R.id.root_view) {
            if (callLog != null && callLog.user != null) {
                setOutgoingContact(callLog.user);
            }
        }
    }

    @Override
    public void onDeleteError(String id, ErrorMessage error) {
        // Shows the server's message when one is present; otherwise a fixed fallback text.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else {
            Toast.show("删除通讯录失败!");
        }
    }

    @Override
    public void onDeleted(String id) {
        // Builds a probe that carries only the id. indexOf matches through WebcomCallLog.equals,
        // so the row is found only if equals compares ids. Example: deleting the second of three
        // entries gives pos 1 and removes that row, while an id no longer in the list gives -1 and
        // nothing changes.
        WebcomCallLog callLog = new WebcomCallLog();
        callLog.id = id;

        List<WebcomCallLog> callLogList = adapter.getCollection();
        if (callLogList != null && callLogList.size() > 0) {
            int pos = callLogList.indexOf(callLog);
            if (pos != -1 && pos >= 0) {
                adapter.remove(pos);
            }
        }
    }

    @NonNull
    public CallLogPresenter newPresenter() {
        return new CallLogPresenter();
    }

    /**
     * Runs on the main thread; after a call ends, the history is reloaded from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEndEvent(CallEndEvent event) {
        onRefresh();
    }

    /**
     * CommentEvent is posted by WebcomContactsFragment after a remark is saved, so this list is
     * reloaded to pick up the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        onRefresh();
    }

    // the call itself starts once the permission result arrives
    private void setOutgoingContact(WebcomContacts contact) {
        outgoingContact = contact;
        ChatNavigator.getInstance().requestCallPermission(this);
    }

    @PermissionGrant(4)
    public void onCallPermissionGranted() {
        // Stays null until the first tap, so a grant that arrives with no chosen contact starts
        // nothing.
        if (outgoingContact != null) {
            WebcomOutgoingActivity.start(getContext(), outgoingContact);
        }
    }

    @PermissionDenied(4)
    public void onCallPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermissions is what reaches WebcomCallLogFragment$$PermissionProxy and,
        // through it, the two annotated methods above. Without this line neither would run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
