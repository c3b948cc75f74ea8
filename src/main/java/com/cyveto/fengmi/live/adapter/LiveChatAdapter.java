/*
 * Chat adapter for the live screen that keeps the parent's type rules but gives system rows a
 * second system layout and gives every text row, own or not, one shared layout with
 * UserMessageViewHolder.
 */
package com.cyveto.fengmi.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.viewholder.ActionMessageViewHolder;
import com.cyveto.fengmi.live.viewholder.TextOnlyMessageViewHolder;
import com.cyveto.fengmi.live.viewholder.UserMessageViewHolder;

public class LiveChatAdapter extends ChatAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same dispatch as the parent; a virtual call reaches this class's createItemViewHolder
        // either way.
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The context is accepted but not stored.
     */
    public LiveChatAdapter(Context context, String currentUserId) {
        super(currentUserId);
        this.currentUserId = currentUserId;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == TYPE_SYSTEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_system_item_2, parent, false);
            viewHolder = new TextOnlyMessageViewHolder(view);
        } else if (viewType == TYPE_STATUS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_status_item, parent, false);
            viewHolder = new ActionMessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_chat_text_item, parent, false);
            viewHolder = new UserMessageViewHolder(view, null, itemChildClickListener);
        }

        return viewHolder;
    }

}
