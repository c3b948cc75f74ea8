/*
 * Shows a paged list of friends and shares one item, named by the host activity's shareType and
 * shareId extras, with the friend whose row child is tapped. The presenter loads pages and reports
 * back through the view methods. Those methods feed the adapter, the message view and the
 * load-more manager. A successful share marks that friend's row as checked.
 */
package com.cyveto.fengmi.share.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.share.view.ShareResources;
import com.cyveto.fengmi.share.view.adapter.FriendAdapter;
import com.cyveto.fengmi.share.view.views.ShareToFriendView;
import com.cyveto.fengmi.share.view.presenter.ShareToFriendPresenter;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.User;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

public class ShareToFriendFragment extends BaseMvpFragment implements LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder
        .OnRecyclerItemChildClickListener, ShareToFriendView {

    private MessageView messageView;

    private LoadMoreRecyclerManager loadMoreManager;

    /**
     * Picks the presenter call in onItemChildClick. It stays 0 when the intent has no extras or no
     * such key, which leads to the unsupported-type toast.
     */
    private int shareType;
    private String shareId;

    private FriendAdapter adapter;

    /**
     * The framework builds the presenter here, so every cast of presenter to
     * ShareToFriendPresenter relies on newPresenter returning that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The values come from the hosting activity's intent, not from fragment arguments, so they
        // follow whichever intent started that activity.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            shareType = bundle.getInt("shareType");
            shareId = bundle.getString("shareId");
        }
        Debug.out(shareType + ", " + shareId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ShareResources.layout.fragment_share_to_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run before the first load: the presenter's callbacks write to adapter
        // and messageView, which are only created there.
        initViews(view);

        ((ShareToFriendPresenter) presenter).loadFriends(1);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(ShareResources.id.MessageView);
        messageView.setMessageImage(ShareResources.mipmap.ic_nodata_friend);
        // Retry restarts from page 1, like the first load, rather than from the page that failed.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareToFriendPresenter) ShareToFriendFragment.this.presenter).loadFriends(1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(ShareResources.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new FriendAdapter(getContext());
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // The manager reports scrolling near the end to onLoadMore and shows the refresh, failure
        // and no-more states set by the view callbacks below.
        loadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    public ShareToFriendPresenter newPresenter() {
        return new ShareToFriendPresenter();
    }

    @Override
    public void showList(List<User> list) {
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
    public void setStatus(int state, String message) {
        messageView.setStatus(state, message);
    }

    @Override
    public void loadMoreFailure(String errMsg) {
        loadMoreManager.setFailureStatus(errMsg);
    }

    /**
     * The null check lets this callback arrive before initViews has created the manager.
     */
    @Override
    public void refreshComplete() {
        if (loadMoreManager != null) loadMoreManager.onRefreshComplete();
    }

    @Override
    public void noMore(boolean noMore) {
        loadMoreManager.setNoMore(noMore);
    }

    @Override
    public void onLoadMore() {
        // The next page number is derived from the friends already held by the adapter, with 40
        // passed as the page size.
        int pageNo = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        // Page 1 is never requested here, so the first page comes only from onViewCreated or the
        // retry listener.
        if (pageNo > 1) ((ShareToFriendPresenter) presenter).loadFriends(pageNo);
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View itemView, View childView, int position) {
        User item = adapter.getItem(position);
        if (item == null) return;

        // Types 1 to 3 share a channel and type 5 shares a user, both to the tapped friend's uid.
        // The position is passed along so that onShareSuccess can find the row again.
        switch (shareType) {
            case 1:
            case 2:
            case 3:
                ((ShareToFriendPresenter) presenter).shareChannel(shareId, item.uid, position);
                break;
            case 5:
                ((ShareToFriendPresenter) presenter).shareUser(shareId, item.uid, position);
                break;
            // This covers type 4, the default 0 and any other value. It only shows a toast saying
            // this share type is not supported yet.
            default:
                Toast.show("暂不支持此类型分享");
                break;
        }
    }

    @Override
    public void onShareSuccess(int position) {
        User item = adapter.getItem(position);
        // The position comes back from the presenter. A position with no item is ignored.
        if (item != null) adapter.setCheckedPosition(item);
    }

}
