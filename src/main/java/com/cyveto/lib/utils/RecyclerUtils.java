/*
 * Finds the ViewHolder at an adapter position by asking the layout manager for that position's
 * laid-out view and mapping it back with getChildViewHolder; a null RecyclerView, no layout
 * manager or no view there gives null.
 */
package com.cyveto.lib.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 扩展工具
 */
public class RecyclerUtils {

    /**
     * 获取 RecyclerView 指定位置的 ViewHolder
     */
    public static RecyclerView.ViewHolder getViewHolder(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder viewHolder = null;
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView != null)
                viewHolder = recyclerView.getChildViewHolder(itemView);
        }
        return viewHolder;
    }

}
