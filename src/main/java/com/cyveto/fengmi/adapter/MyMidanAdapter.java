/*
 * Keeps its own list of film lists. update replaces or extends it, updateItem swaps one entry and
 * remove drops one, and each of them redraws. Each row's more button reports the tapped view and
 * the row position to the ItemActionListener, which can anchor a menu on that view.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * My film lists: name and episode count of each, with a menu button.
 */
public class MyMidanAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoBean> list = new ArrayList<>();
    private ItemActionListener listener;

    public MyMidanAdapter(Context context, List<VideoBean> list) {
        this.context = context;
        // Copied, so later changes to the caller's list do not affect the rows.
        if (list != null) this.list.addAll(list);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /** Page 1 replaces the rows, a later page adds to them. */
    public void update(List<VideoBean> items, boolean replace) {
        if (replace) list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void updateItem(int position, VideoBean video) {
        // A null video or a position outside the list is ignored rather than thrown.
        if (video != null && position >= 0 && position < list.size()) {
            list.set(position, video);
            notifyDataSetChanged();
        }
    }

    public void remove(VideoBean video) {
        // Removes the first entry equal to video by equals. If none matches, the list is unchanged
        // but still redraws.
        list.remove(video);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VideoBean getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_piandan, parent, false);
        }
        VideoBean video = list.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(video.name);
        ((TextView) view.findViewById(R.id.text_count)).setText(video.unum + "集");
        // Set again on every bind so a recycled row reports its current position.
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemMenuClick(v, position);
            }
        });
        return view;
    }
}
