/*
 * Base holder that stores the item and child click listeners and, when an item listener is given,
 * registers itself as the item view's click listener. It then calls onBindedView so subclasses can
 * look up their views. onClick sends a click on the item view to the item listener, and a click on
 * any other view whose listener is this holder to the child listener, along with the enclosing
 * RecyclerView and the adapter position.
 */
package com.veltetia.joker.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder base: looks its views up once in onBindedView and routes clicks, the item
 * view's to the item listener and any other view's to the child listener.
 */
public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnRecyclerItemClickListener {
        void onItemClick(RecyclerView parent, View itemView, int position);
    }

    public interface OnRecyclerItemChildClickListener {
        void onItemChildClick(RecyclerView parent, View itemView, View childView, int position);
    }

    protected OnRecyclerItemClickListener mListener;
    protected OnRecyclerItemChildClickListener mChildListener;

    public ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        this(itemView, listener, null);
    }

    public ViewHolder(View itemView, OnRecyclerItemClickListener listener, OnRecyclerItemChildClickListener childListener) {
        super(itemView);
        this.mListener = listener;
        this.mChildListener = childListener;
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
        // Child views reach the child listener only if the subclass calls setOnClickListener(this)
        // on them here.
        onBindedView(itemView);
    }

    public abstract void onBindedView(View itemView);

    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void onClick(View v) {
        // Null when the item view is not directly inside a RecyclerView.
        RecyclerView parent = itemView.getParent() instanceof RecyclerView ? (RecyclerView) itemView.getParent() : null;
        // Can be RecyclerView.NO_POSITION while the row is being removed or right after the
        // adapter changed.
        int position = getAdapterPosition();
        if (v == itemView) {
            if (mListener != null) {
                mListener.onItemClick(parent, itemView, position);
            }
        } else if (mChildListener != null) {
            mChildListener.onItemChildClick(parent, itemView, v, position);
        }
    }
}
