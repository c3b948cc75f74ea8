/*
 * Inflates a MessageBoardViewHolder for each template card and binds the Template at its position;
 * item clicks go to the base adapter's mListener, while text edits go to the EditListener set
 * here.
 */
package com.cyveto.fengmi.messageboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.cyveto.fengmi.messageboard.R;
import com.cyveto.fengmi.messageboard.holder.MessageBoardViewHolder;
import com.mineza.fengmi.api.model.Template;

/**
 * Template cards of the message board; every card reports its edits to the one listener.
 */
public class MessageBoardAdapter extends BaseRecyclerAdapter {

    private MessageBoardViewHolder.EditListener listener;

    public MessageBoardAdapter(Context context) {
        super(context);
    }

    public void setListener(MessageBoardViewHolder.EditListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The edit listener is read when a holder is created, so setListener must be called before
        // rows appear; holders already made keep the listener they got.
        return new MessageBoardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.message_board_item, parent, false), mListener, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageBoardViewHolder) holder).bindData((Template) getItem(position));
    }
}
