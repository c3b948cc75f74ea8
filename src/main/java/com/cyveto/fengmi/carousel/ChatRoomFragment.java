/*
 * Shows chat messages in a vertical list and tracks whether the list is scrolled to its last item.
 * That state decides whether a new message scrolls into view or only raises a "new message"
 * marker. Once the activity is created, the fragment hands itself to the host under code 1, and a
 * presenter then drives it through the ChatView methods. When a message interceptor is set,
 * new-message notifications go to the interceptor instead of the list. Pull-to-refresh asks the
 * presenter for older messages, finishLoadingHistory stops the spinner, and onDestroy stops the
 * presenter listening.
 */
package com.cyveto.fengmi.carousel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.cyveto.fengmi.CurrentUserHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.chat.ChatContract;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.live.FragmentCallback;
import com.cyveto.fengmi.live.adapter.ChatAdapter;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.mineza.fengmi.api.model.User;
import com.google.gson.Gson;

import java.util.List;

/**
 * Chat room fragment.
 */
public class ChatRoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewHolder.OnRecyclerItemChildClickListener, ChatContract.ChatView {

    /**
     * When non-null, this takes over notifyItemInserted completely: it gets the count from
     * ChatManager's counter, and the list is neither scrolled nor marked.
     */
    ChatContract.MessageInterceptor messageInterceptor;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView newMessageMark;
    /**
     * These are written only when scrolling settles to idle.
     */
    private int lastVisibleItem, totalItemCount;
    private FragmentCallback host;
    private ChatContract.ChatPresenter presenter;
    /**
     * Starts false, so until the first scroll or scrollToBottom, new messages show the marker
     * instead of scrolling the list.
     */
    private boolean atBottom;

    @Override
    public void setPresenter(ChatContract.ChatPresenter presenter) {
        setChatPresenter(presenter);
    }

    /**
     * setPresenter routes here, so both entry points store the same field.
     */
    public void setChatPresenter(ChatContract.ChatPresenter chatPresenter) {
        this.presenter = chatPresenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallback, otherwise this cast throws
        // ClassCastException.
        host = (FragmentCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        newMessageMark = (ImageView) view.findViewById(R.id.new_message_mark);
        newMessageMark.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the result of CurrentUserHolder.getUid() once, at view creation.
        adapter = new ChatAdapter(CurrentUserHolder.getUid());
        adapter.setItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(createScrollListener());

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // During a scroll, atBottom uses the stricter completely-visible test in
                // updateAtBottom.
                updateAtBottom();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once idle, a partly visible last row counts as the bottom: with 10 items and
                    // last visible position 9, the check is 9 >= 9. An empty list gives -1 >= -1,
                    // which also counts as the bottom.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    // At the bottom once the last item is visible.
                    boolean isAtBottom = lastVisibleItem >= totalItemCount - 1;
                    if (isAtBottom) {
                        atBottom = true;
                        newMessageMark.setVisibility(View.GONE);
                    } else {
                        atBottom = false;
                    }

                }
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onAttach, so host is already set.
        host.onCall(1, this);
    }

    @Override
    public void onClick(View v) {
        // The only view wired to this listener is newMessageMark.
        scrollToBottom();
        newMessageMark.setVisibility(View.GONE);
    }

    @Override
    public boolean isInputEnabled() {
        // Returns the same flag as isListAtBottom.
        return atBottom;
    }

    @Override
    public void notifyItemInserted(int position) {
        if (messageInterceptor != null) {
            messageInterceptor.newMessage(ChatManager.getCounter().countNew());
        } else {
            // If the user is at the bottom, the list follows the new message; otherwise it stays
            // put and the marker appears.
            if (isInputEnabled()) {
                newMessageMark.setVisibility(View.GONE);
                scrollToBottom();
            } else {
                newMessageMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void scrollToBottom() {
        // Set before scrolling, so a message that arrives before any scroll callback still makes
        // the list follow.
        atBottom = true;
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        newMessageMark.setVisibility(View.GONE);
    }

    @Override
    public void scrollToPosition(int position) {
        Debug.out("scrollToPosition : " + position);
        // The item is placed at the top edge with zero offset, and atBottom is then re-read from
        // the layout manager's current positions.
        layoutManager.scrollToPositionWithOffset(position, 0);
        updateAtBottom();
    }

    @Override
    public void showMessages(List<AVIMMessage> messages) {
        // Replaces the adapter's messages without scrolling.
        adapter.setMessages(messages);
    }

    @Override
    public void setMessageInterceptor(ChatContract.MessageInterceptor interceptor) {
        this.messageInterceptor = interceptor;
    }

    @Override
    public boolean isListAtBottom() {
        return atBottom;
    }

    @Override
    @Deprecated
    public void refreshSendState() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a presenter that was never set, and clears the field so it is stopped
        // only once.
        if (presenter != null) {
            presenter.stopListening();
            presenter = null;
        }
        host = null;
    }

    @Override
    public void onRefresh() {
        // The cast selects the loadOlderMessages overload that takes an AVIMMessage, which is
        // called here with null.
        presenter.loadOlderMessages((AVIMMessage) null);
    }

    @Override
    public void finishLoadingHistory() {
        // Only clears a running spinner, so a call that was not caused by a pull changes nothing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void updateAtBottom() {
        // With 10 items, a fully visible position 9 gives true and 8 gives false. On an empty
        // list, -1 == -1 gives true.
        int lastCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int lastPosition = adapter.getItemCount() - 1;
        Debug.out("lastCompletePosition: " + lastCompletePosition + ", " + lastPosition);
        atBottom = lastCompletePosition == lastPosition;
    }

    @Override
    public void onItemChildClick(RecyclerView recyclerView, View view, View childView, int position) {
        // Every row this listener fires for must hold an FMTextMessage, or the cast throws.
        FMTextMessage message = (FMTextMessage) adapter.getMessage(position);
        switch (childView.getId()) {
            case R.id.status:
                // Tapping the status icon sends the same message again through the presenter.
                presenter.sendMessage(message);
                break;
            case R.id.avatar:
                // The dialog gets a User that carries only the sender's uid.
                User user = new User();
                user.uid = message.getUid();
                DialogFactory.showUserMessageDialog(getContext(), user, false, message);
                break;
            default:
                // Taps on any other child log the message id and its Gson JSON.
                String text = new Gson().toJson(message);
                Debug.anchor(message.getMessageId() + "\n" + text);
                break;
        }
    }
}
