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

    public ViewHolder(View itemView, final RecyclerView parent, final OnRecyclerItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(parent, v, getAdapterPosition());
                }
            }
        });
    }
}
