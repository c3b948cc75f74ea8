package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.VideoSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a list being edited, in their order: number and name of each; a long press or
 * the menu button goes to the listeners.
 */
public class VideoSeriesAdapter extends BaseAdapter {
    private final Context context;
    private List<VideoSeries> list = new ArrayList<>();
    private OnItemLongClickListener longClickListener;
    private ItemActionListener actionListener;

    public VideoSeriesAdapter(Context context, List<VideoSeries> list) {
        this.context = context;
        if (list != null) this.list = list;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

    public void setList(List<VideoSeries> list) {
        this.list = list != null ? list : new ArrayList<VideoSeries>();
        notifyDataSetChanged();
    }

    public List<VideoSeries> getList() {
        return list;
    }

    public void remove(VideoSeries series) {
        list.remove(series);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void insert(int position, VideoSeries series) {
        list.add(position, series);
        notifyDataSetChanged();
    }

    public void insert(VideoSeries series, int position) {
        insert(position, series);
    }

    /** Replaces the episode at the position (ignored when there is none). */
    public void set(VideoSeries series, int position) {
        if (position >= 0 && position < list.size()) {
            list.set(position, series);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VideoSeries getItem(int position) {
        return list.get(position);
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
        VideoSeries series = list.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(series.name);
        ((TextView) view.findViewById(R.id.text_count)).setText("第" + series.num + "集");
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) longClickListener.onItemLongClick(v, position);
                return longClickListener != null;
            }
        });
        View more = view.findViewById(R.id.more);
        more.setVisibility(actionListener == null ? View.GONE : View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onItemMenuClick(v, position);
            }
        });
        return view;
    }
}
