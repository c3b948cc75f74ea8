/*
 * Holds the video library's videos for a grid. update replaces the contents, add appends a further
 * page and clear empties it, and each is followed by a full refresh. Binding sets the name and
 * score texts and starts a Glide load of the cover into the cell's image view. Every holder gets
 * the listener passed to the constructor, which cannot be changed afterwards.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the video library grid: cover, name and score; a tap goes to the listener.
 */
public class VideoAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final Context context;
    /**
     * Final and handed to each holder, so one listener serves every cell for the adapter's whole
     * life.
     */
    private final ViewHolder.OnRecyclerItemClickListener listener;
    private final List<VideoBean> data = new ArrayList<VideoBean>();

    public VideoAdapter(Context context, ViewHolder.OnRecyclerItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void update(List<VideoBean> videos) {
        data.clear();
        add(videos);
    }

    public void add(List<VideoBean> videos) {
        if (videos != null) {
            data.addAll(videos);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return data.size();
    }

    /**
     * Gives null for positions outside the data; the declared type is Object, so callers cast to
     * VideoBean.
     */
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_storage, parent, false);
        // The parent is cast to RecyclerView for the holder.
        return new ViewHolder(view, (RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoBean video = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(video.name);
        ((TextView) holder.itemView.findViewById(R.id.score)).setText(video.dbscore);
        // Glide replaces any earlier load on the same ImageView, so a recycled cell ends with this
        // video's cover.
        Glide.with(context).load(video.cover).into((ImageView) holder.itemView.findViewById(R.id.cover));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
