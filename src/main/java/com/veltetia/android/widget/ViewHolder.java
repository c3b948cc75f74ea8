package com.veltetia.android.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder whose item clicks go to an OnRecyclerItemClickListener.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public interface OnRecyclerItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /** A view inside an item (such as its menu button) was tapped. */
    public interface OnRecyclerItemChildClickListener {
        void onItemChildClick(RecyclerView parent, View view, View child, int position);
    }

    public ViewHolder(View itemView, final RecyclerView parent, final OnRecyclerItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, clicks are ignored.
                if (listener != null) {
                    // getAdapterPosition gives NO_POSITION (-1) if the item was removed before the
                    // click is handled.
                    listener.onItemClick(parent, v, getAdapterPosition());
                }
            }
        });
    }

    /** A holder whose views are looked up in onBindedView; item clicks go to the listener. */
    public ViewHolder(View itemView, final OnRecyclerItemClickListener listener) {
        // parent is null here, so the listener gets no RecyclerView.
        this(itemView, null, listener);
        // Runs inside the constructor, before a subclass's own field initializers, so an override
        // must not rely on those fields.
        onBindedView(itemView);
    }

    public void onBindedView(View itemView) {
    }
}
