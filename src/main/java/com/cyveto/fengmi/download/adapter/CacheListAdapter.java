/*
 * Lists a video's episodes as checkable rows for choosing what to cache offline, on top of
 * MultipleChoiceRecyclerAdapter, which keeps the checked set. onBindViewHolder reads each row's
 * ticked state from that set through exist, and getCheckedDatas hands the checked episodes back to
 * the caller.
 */
package com.cyveto.fengmi.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.veltetia.joker.adapter.recyclerview.MultipleChoiceRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.VideoSeries;

import java.util.List;

/**
 * Episodes to pick for the offline cache; a tap ticks or unticks one.
 */
public class CacheListAdapter extends MultipleChoiceRecyclerAdapter<VideoSeries> {

    public CacheListAdapter(Context context) {
        super(context);
    }

    /**
     * Passes on the parent adapter's getCheckedList under the name the callers use.
     */
    public List<VideoSeries> getCheckedDatas() {
        return getCheckedList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cache_series_item, parent, false);
        // Binding happens in onBindViewHolder, so the holder's onBindedView has nothing to do.
        return new ViewHolder(view, this) {
            @Override
            public void onBindedView(View itemView) {
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoSeries series = getItem(position);
        CheckedTextView textView = (CheckedTextView) holder.itemView;
        // Example: num 3 with desc "片尾" shows "第3集 片尾"; a null desc becomes an empty string so the
        // row never shows "null".
        textView.setText(String.format("第%s集 %s", series.num, series.desc == null ? "" : series.desc));
        // The tick is set from the checked set on every bind, so a recycled row cannot keep the
        // previous episode's state.
        textView.setChecked(exist(series));
    }
}
