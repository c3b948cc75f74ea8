/*
 * Keeps its own list of videos. The constructor fills it, setData replaces or extends it, and
 * addVideo adds to the top. editMode is shared by every row: switching it redraws all rows and
 * shows or hides their check view.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of favourite videos: cover and name, with a check mark in edit mode.
 */
public class FavoriteAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoBean> data = new ArrayList<VideoBean>();
    private boolean editMode;

    public FavoriteAdapter(Context context, List<VideoBean> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Returns the live list, so changes made by the caller appear on the next redraw.
     */
    public List<VideoBean> getData() {
        return data;
    }

    /** Page 1 replaces the rows, later pages add to them. */
    public void setData(List<VideoBean> videos, boolean append) {
        if (!append) {
            data.clear();
        }
        if (videos != null) {
            data.addAll(videos);
        }
        notifyDataSetChanged();
    }

    public void addVideo(VideoBean video) {
        // contains uses the video's equals, so an equal video already present is not added twice;
        // a new one goes to row 0.
        if (!data.contains(video)) {
            data.add(0, video);
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VideoBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_user_video, parent, false);
        VideoBean video = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(video.name);
        Glide.with(context).load(video.cover).into((ImageView) view.findViewById(R.id.cover));
        // Visibility is set on every bind so a recycled row does not keep the previous mode.
        view.findViewById(R.id.check).setVisibility(editMode ? View.VISIBLE : View.GONE);
        return view;
    }
}
