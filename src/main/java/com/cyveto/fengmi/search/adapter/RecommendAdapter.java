/*
 * Renders a mixed list of recommend items, all in the search_recommend_item layout, with each
 * item's type as the view type. Section titles get no click listener, while films and users send
 * taps to the item listener. User rows also show a focus label whose tap goes to the child
 * listener with the row's current adapter position.
 */
package com.cyveto.fengmi.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.search.bean.RecommendItem;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend grid: section titles, film lists and users (with a follow button, the child "more").
 */
public class RecommendAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final Context context;
    private final List<RecommendItem> list = new ArrayList<>();
    private ViewHolder.OnRecyclerItemClickListener itemClickListener;
    private ViewHolder.OnRecyclerItemChildClickListener childClickListener;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerItemChildClickListener(ViewHolder.OnRecyclerItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void update(List<RecommendItem> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    public RecommendItem getItem(int position) {
        // Out-of-range positions, such as the -1 that getAdapterPosition can return, give null
        // instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_recommend_item, parent, false);
        // Type 0 is a section title, so its holder gets no item listener and taps on titles go
        // nowhere.
        return new ViewHolder(view, (RecyclerView) parent, viewType == 0 ? null : itemClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RecommendItem item = list.get(position);
        TextView name = (TextView) holder.itemView.findViewById(R.id.name);
        TextView more = (TextView) holder.itemView.findViewById(R.id.more);
        // Picks the label by type: the video name for type 1, the user's nickname for type 2, and
        // the title for any other type, including 0.
        name.setText(item.isVideo() ? item.getVideo().name : item.isUser() ? item.getUser().nickname : item.getTitle());
        // Set on every bind, so each row's visibility matches its own item.
        more.setVisibility(item.isUser() ? View.VISIBLE : View.GONE);
        if (item.isUser()) {
            more.setText(item.getUser().hasFocused() ? "已关注" : "关注");
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener != null) {
                        // The position is read at click time, so it stays right even if rows have
                        // moved since binding.
                        childClickListener.onItemChildClick((RecyclerView) holder.itemView.getParent(), holder.itemView, v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
