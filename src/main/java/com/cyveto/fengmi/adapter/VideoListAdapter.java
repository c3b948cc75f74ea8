package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Film lists in a RecyclerView: name and episode count of each; a row tap and its menu button go
 * to the listeners.
 */
public class VideoListAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final Context context;
    private final List<VideoBean> list = new ArrayList<>();
    private ViewHolder.OnRecyclerItemClickListener itemClickListener;
    private ViewHolder.OnRecyclerItemChildClickListener childClickListener;
    private RecyclerView recyclerView;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerItemChildClickListener(ViewHolder.OnRecyclerItemChildClickListener listener) {
        childClickListener = listener;
    }

    /** Page 1 replaces the rows, a later page adds to them. */
    public void update(List<VideoBean> items, boolean replace) {
        if (replace) list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public VideoBean getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public int getDataCount() {
        return list.size();
    }

    public int getCount() {
        return list.size();
    }

    public boolean contains(VideoBean video) {
        return list.contains(video);
    }

    public void replace(int position, VideoBean video) {
        if (video != null && position >= 0 && position < list.size()) {
            list.set(position, video);
            notifyItemChanged(position);
        }
    }

    public void remove(VideoBean video) {
        list.remove(video);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_piandan, parent, false);
        return new ViewHolder(view, recyclerView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoBean video = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(video.name);
        ((TextView) holder.itemView.findViewById(R.id.text_count)).setText(video.unum + "集");
        View more = holder.itemView.findViewById(R.id.more);
        more.setVisibility(childClickListener == null ? View.GONE : View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onItemChildClick(recyclerView, holder.itemView, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
