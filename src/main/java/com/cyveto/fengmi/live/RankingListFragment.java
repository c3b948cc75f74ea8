/*
 * Shows a ranked list of users with a follow toggle on each row, backed by a FollowContract
 * presenter. The host activity must implement FragmentCallback. Once the activity is created, the
 * fragment passes itself to the host with id 2, and the presenter arrives only through
 * setPresenter. The FollowView methods update the adapter, the MessageView and a lazily created
 * loading dialog. Row taps open a user dialog, and child-view taps toggle follow through the
 * presenter.
 */
package com.cyveto.fengmi.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.follow.FollowContract;
import com.cyveto.fengmi.live.adapter.RankingAdapter2;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.dialog.UserDialog;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.mineza.fengmi.api.model.User;

import java.util.List;

public class RankingListFragment extends BaseFragment implements ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, FollowContract.FollowView {

    private MessageView messageView;
    private FragmentCallback callback;
    private FollowContract.FollowPresenter presenter;
    private RankingAdapter2 adapter;
    private LoadingHelper loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement FragmentCallback.
        callback = (FragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        messageView = (MessageView) view.findViewById(R.id.MessageView_RankingList);
        // Retry reloads through the presenter, so setPresenter must have been called by then.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadUsers();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankingAdapter2(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter and MessageView already exist when the host
        // receives this fragment.
        callback.onCall(2, this);
    }

    @Override
    public void setPresenter(FollowContract.FollowPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The count is ignored; this view shows only the list.
     */
    @Override
    public void showUserCount(int count) {

    }

    @Override
    public void showUsers(List<User> users) {
        adapter.update(users);
    }

    @Override
    public void showState(int state) {
        messageView.setStatus(state);
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        messageView.setStatus(errorCode, errorMessage);
    }

    @Override
    public void refreshUsers() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(boolean loading) {
        // Created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(loading);
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View parentView, View childView, int position) {
        // A click on any child view in a row toggles follow for that row's user; a null item is
        // ignored.
        User user = adapter.getItem(position);
        if (user != null) {
            presenter.toggleFocus(user);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        User user = adapter.getItem(position);
        if (user != null) {
            DialogFactory.showUserListenerDialog(getContext(), user, new UserDialog.UserUpdateListener() {
                @Override
                public void onUserUpdated(User user) {
                    // After the dialog updates a user, the whole list is redrawn rather than a
                    // single row.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
