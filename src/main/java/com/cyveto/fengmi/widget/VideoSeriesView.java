/*
 * An episode list whose layout depends on shortMode: the short layout with a GridView and a
 * compact adapter, or the long layout with a ListView. Both share one AbsListView field, the same
 * item click listener and an empty-state MessageView. updateData feeds the adapter and then
 * reapplies the selection.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.VideoSeriesAdapter;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.util.Logger;

import java.util.List;

public class VideoSeriesView extends VideoSeriesBaseView {

    VideoSeriesAdapter adapter;
    AbsListView listView;

    public VideoSeriesView(Context context, boolean shortMode) {
        super(context, shortMode);
    }

    public VideoSeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSeriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // The base constructor has already set shortMode, from XML or from the boolean argument,
        // before it calls initView.
        if (shortMode) {
            LayoutInflater.from(context).inflate(R.layout.view_series_shrot, this, true);
            listView = (GridView) findViewById(R.id.adapter_view);
            adapter = new VideoSeriesAdapter(getContext(), true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_series_long, this, true);
            listView = (ListView) findViewById(R.id.adapter_view);
            adapter = new VideoSeriesAdapter(getContext(), false);
        }
        listView.setAdapter(adapter);
        // One listener serves both layouts, since AbsListView covers both GridView and ListView.
        listView.setOnItemClickListener(new SeriesItemClickListener(this));

        MessageView emptyView = (MessageView) findViewById(R.id.MessageView_Series);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void updateData(boolean hasSelection, int selectedIndex, List<VideoSeriesBean> list) {
        super.updateData(hasSelection, selectedIndex, list);
        adapter.setData(list);
        updateSelection();
    }

    /**
     * Keeps at most one checked item: old choices are cleared, then selectedIndex is checked and
     * scrolled to the top only when hasSelection is true and the index is not negative.
     */
    private void updateSelection() {
        listView.clearChoices();
        if (hasSelection && selectedIndex >= 0) {
            listView.setItemChecked(selectedIndex, true);
            listView.smoothScrollToPositionFromTop(selectedIndex, 0);
        }
    }

    /**
     * 设置当前选中的视频分集
     *
     * @param index
     */
    @Override
    public void setSelectIndex(int index) {
        Logger.d("#------选中的分集------>" + index + "---当前选中的位置---" + selectedIndex);
        // An unchanged index does nothing. A new index is stored and shown, subject to
        // hasSelection.
        if (selectedIndex != index) {
            selectedIndex = index;
            updateSelection();
        }
    }
}
