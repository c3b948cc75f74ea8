/*
 * Shows chat messages in a RecyclerView, mapping each message to one of four view types by its biz
 * type and sender, with a separate layout and holder for each type. Binding hands the message at a
 * position to the holder's bindData. setMessages replaces the whole list and refreshes every row.
 * The list is read newest first: index 0 is taken as the latest message.
 */
package com.cyveto.fengmi.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.live.viewholder.ActionMessageViewHolder;
import com.cyveto.fengmi.live.viewholder.StatusMessageViewHolder;
import com.cyveto.fengmi.live.viewholder.TextMessageViewHolder;
import com.cyveto.fengmi.live.viewholder.TextOnlyMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * View type ids, kept protected so subclasses can build their own holders for the same types.
     */
    protected final int TYPE_TEXT_LEFT   = 0;
    protected final int TYPE_TEXT_RIGHT  = 1;
    protected final int TYPE_SYSTEM      = 2;
    protected final int TYPE_STATUS      = 3;
    /**
     * Compared with each message's sender to tell the user's own messages from others.
     */
    protected       String currentUserId;
    /**
     * Replaced wholesale by setMessages; getMessages covers the case where a null list was passed
     * in.
     */
    private         List<AVIMMessage> messages = new ArrayList<>();

    public ViewHolder.OnRecyclerItemClickListener      itemClickListener;
    public ViewHolder.OnRecyclerItemChildClickListener itemChildClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItemClickListener(ViewHolder.OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemChildClickListener(ViewHolder.OnRecyclerItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public ChatAdapter(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public List<AVIMMessage> getMessages() {
        // A null list yields a fresh empty list that is not stored, so the count becomes 0.
        return messages == null ? new ArrayList<AVIMMessage>() : messages;
    }


    public AVIMMessage getMessage(int position) {
        // A position at or past the end yields null instead of throwing.
        return messages.isEmpty() || position >= messages.size() ? null : messages.get(position);
    }

    @Override
    public int getItemCount() {
        return getMessages().size();
    }

    public void setMessages(List<AVIMMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public AVIMMessage getLatestMessage() {
        // Returns null for an empty list or when the newest message is a system message; otherwise
        // it returns index 0.
        return getMessages().isEmpty() || isSystemMessage(getMessages().get(0)) ? null : getMessages().get(0);
    }

    private boolean isSystemMessage(AVIMMessage message) {
        boolean isSystem = false;
        if (message instanceof FMTextMessage) {
            FMTextMessage textMessage = (FMTextMessage) message;
            // Biz type -1 marks a system message.
            if (textMessage != null && textMessage.getBizType() == -1) {
                isSystem = true;
            }
        }
        return isSystem;
    }

    private boolean isLiveEndMessage(AVIMMessage message) {
        boolean isLiveEnd = false;
        if (message instanceof FMTextMessage) {
            FMTextMessage textMessage = (FMTextMessage) message;
            // Biz type 102 gives the row the status view type.
            if (textMessage != null && textMessage.getBizType() == 102) {
                isLiveEnd = true;
            }
        }
        return isLiveEnd;
    }

    private boolean isSelfMessage(AVIMMessage message) {
        // Null-safe comparison of the current user id with the sender.
        return TextUtils.equals(currentUserId, message.getFrom());
    }

    @Override
    public int getItemViewType(int position) {
        AVIMMessage message = getMessage(position);
        // Checks run in this order: system, then status, then own message, then others. For
        // example, a biz type 102 message sent by the current user is shown as TYPE_STATUS, not
        // TYPE_TEXT_RIGHT.
        return isSystemMessage(message) ? TYPE_SYSTEM : (isLiveEndMessage(message) ? TYPE_STATUS : (isSelfMessage(message) ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT));
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        // A view type that matches none of the four branches returns null.
        ViewHolder viewHolder = null;
        if (viewType == TYPE_SYSTEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_system_item, parent, false);
            viewHolder = new TextOnlyMessageViewHolder(view);
        } else if (viewType == TYPE_STATUS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_status_item, parent, false);
            viewHolder = new ActionMessageViewHolder(view);
        } else if (viewType == TYPE_TEXT_LEFT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_text_left_item, parent, false);
            // Left rows get both the item and the child click listener; right rows get only the
            // child listener.
            viewHolder = new TextMessageViewHolder(view, itemClickListener, itemChildClickListener);
        } else if (viewType == TYPE_TEXT_RIGHT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_text_right_item, parent, false);
            viewHolder = new StatusMessageViewHolder(view, null, itemChildClickListener);
        }

        return viewHolder;
    }

    public void bindItemViewHolder(final ViewHolder holder, int position) {
        AVIMMessage message = getMessage(position);
        // A null message, such as one at an out-of-range position, leaves the holder unbound.
        if (message != null) {
            ((BaseViewHolder)holder).bindData(message);
        }
    }

}
