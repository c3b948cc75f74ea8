package com.cyveto.fengmi;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder that finds its views once; clicks on the views it listens to go to the child
 * listener with the row's position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View itemView, View childView, int position);
    }

    private final OnChildClickListener childListener;

    public BaseViewHolder(View v, OnItemClickListener listener, OnChildClickListener childListener) {
        super(v);
        this.childListener = childListener;
        // This runs inside the constructor, before a subclass's own fields are set, so findViews
        // cannot use them.
        findViews(v, listener);
    }

    public abstract void findViews(View v, OnItemClickListener listener);

    @Override
    public void onClick(View v) {
        // With no child listener, clicks are dropped.
        if (childListener != null) {
            // getAdapterPosition gives NO_POSITION (-1) while the adapter is updating, and
            // listeners get that value as is.
            childListener.onChildClick((RecyclerView) itemView.getParent(), itemView, v, getAdapterPosition());
        }
    }
}
