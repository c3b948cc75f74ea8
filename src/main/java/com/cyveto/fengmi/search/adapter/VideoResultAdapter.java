/*
 * Lists search-result videos in the search_video_item layout, showing each one's name and
 * description. update replaces the rows, add appends a further batch and clear empties them, and
 * each of these refreshes the whole list.
 */
package com.cyveto.fengmi.search.adapter;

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
 * Videos found by a search: name and description of each; a tap goes to the listener.
 */
public class VideoResultAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final Context context;
    private final ViewHolder.OnRecyclerItemClickListener listener;
    private final List<VideoBean> list = new ArrayList<>();

    public VideoResultAdapter(Context context, ViewHolder.OnRecyclerItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void update(List<VideoBean> items) {
        list.clear();
        // Reuses add, so a replacement is a clear followed by one append and a single refresh.
        add(items);
    }

    public void add(List<VideoBean> items) {
        // Items are copied into this adapter's own list, and duplicates are not filtered out.
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public VideoBean getItem(int position) {
        // Does no range check, so a position outside the list throws.
        return list.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_video_item, parent, false);
        // Taps on any cell go to the listener given at construction, through the ViewHolder.
        return new ViewHolder(view, (RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoBean video = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(video.name);
        ((TextView) holder.itemView.findViewById(R.id.desc)).setText(video.desc);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
