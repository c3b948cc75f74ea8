/*
 * Chat message list for the live player: a RecyclerView that shows a presenter's messages through
 * a LiveChatAdapter and records whether the view sits at the newest message. The presenter calls
 * showMessages, notifyItemInserted and refreshSendState. Each inserted item scrolls the list to
 * its last row, and isInputEnabled returns the atBottom flag that the scroll methods record. Taps
 * on a message's user name open a user dialog, and taps on its status view hand the message back
 * to the presenter to send.
 */
package com.cyveto.fengmi._playerui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.cyveto.fengmi.CurrentUserHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.chat.ChatContract.ChatPresenter;
import com.cyveto.fengmi.chat.ChatContract.ChatView;
import com.cyveto.fengmi.chat.ChatContract.MessageInterceptor;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.live.adapter.LiveChatAdapter;
import com.cyveto.fengmi.view.DialogFactory;
import com.mineza.fengmi.api.model.User;

import java.util.List;

public class ChatRoomView extends RecyclerView implements ChatView {

    private ChatPresenter presenter;

    boolean atBottom;
    private LiveChatAdapter adapter;
    /**
     * Field initializers run after the RecyclerView constructor, so getContext already returns the
     * context here.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

    public ChatRoomView(Context context) {
        this(context, null);
    }

    public ChatRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(layoutManager);
        String uid = CurrentUserHolder.getUid();
        adapter = new LiveChatAdapter(getContext(), uid);
        adapter.setItemChildClickListener(new com.veltetia.joker.adapter.recyclerview.ViewHolder.OnRecyclerItemChildClickListener() {
            @Override
            public void onItemChildClick(RecyclerView parent, View itemView, View view, int postion) {
                // Assumes the item at this position is an FMTextMessage; any other message type
                // would throw ClassCastException.
                FMTextMessage bean = (FMTextMessage) adapter.getMessage(postion);
                switch (view.getId()) {
                    case R.id.username:
                        User user = new User();
                        // The dialog gets a User that carries only the message sender's uid.
                        user.uid = bean.getUid();
                        DialogFactory.showUserMessageDialog(getContext(), user, true, bean);
                        break;
                    case R.id.status:
                        // Resends the tapped message; setPresenter must have been called before
                        // any tap reaches here.
                        presenter.sendMessage(bean);
                        break;
                }
            }
        });
        setAdapter(adapter);
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMessageInterceptor(MessageInterceptor interceptor) {

    }

    @Override
    public boolean isListAtBottom() {
        return false;
    }

    @Override
    public void notifyItemInserted(int position) {
        scrollToBottom();
    }

    @Override
    public void scrollToBottom() {
        // atBottom is then overwritten by updateAtBottom inside scrollToPosition, which reads the
        // rows laid out at that moment.
        atBottom = true;
        scrollToPosition(adapter.getItemCount() - 1);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
    }

    @Override
    public void scrollToPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
        updateAtBottom();
    }

    @Override
    public void showMessages(List<AVIMMessage> messages) {
        adapter.setMessages(messages);
    }

    @Override
    public void finishLoadingHistory() {

    }

    @Override
    public void refreshSendState() {
        adapter.notifyDataSetChanged();
    }

    private void updateAtBottom() {
        // With an empty list both values are -1 (RecyclerView.NO_POSITION and 0 - 1), so atBottom
        // is true; with 10 items and row 9 fully shown it is also true.
        int lastCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int lastPosition = adapter.getItemCount() - 1;
        Debug.out("lastCompletePosition: " + lastCompletePosition + ", " + lastPosition);
        atBottom = lastCompletePosition == lastPosition;
    }

    @Override
    public boolean isInputEnabled() {
        return atBottom;
    }

}
