/*
 * An episode list that always inflates the long cover layout into a ListView, whatever shortMode
 * holds, backed by a cover adapter and an empty-state MessageView. updateData passes the list to
 * the adapter and then reapplies the selection. setSelectIndex reapplies it only when the index
 * changes.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.VideoSeriesCoverAdapter;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.util.Logger;

import java.util.List;

public class VideoSeriesCoverView extends VideoSeriesBaseView {

    /**
     * Both fields are assigned in initView during the base constructor, so they carry no
     * initializers that would overwrite them.
     */
    VideoSeriesCoverAdapter adapter;
    AbsListView listView;

    public VideoSeriesCoverView(Context context, boolean shortMode) {
        super(context, shortMode);
    }

    public VideoSeriesCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSeriesCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_series_cover_long, this, true);
        listView = (ListView) findViewById(R.id.adapter_view);

        adapter = new VideoSeriesCoverAdapter(getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CoverItemClickListener(this));

        MessageView emptyView = (MessageView) findViewById(R.id.MessageView_Series);

        // The list view hides itself and shows this message view whenever the adapter reports no
        // items.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void updateData(boolean hasSelection, int selectedIndex, List<VideoSeriesBean> list) {
        super.updateData(hasSelection, selectedIndex, list);
        adapter.setData(list);
        updateSelection();
    }

    /**
     * Clears any old check first, so at most one row is checked. A negative index or a false
     * hasSelection leaves none checked. For example, index 4 with hasSelection true checks row 4
     * and scrolls it to the top.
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
        // An equal index skips a redundant clear and scroll. hasSelection is not changed here, so
        // when it is false the new index is stored but not shown.
        if (selectedIndex != index) {
            selectedIndex = index;
            updateSelection();
        }
    }
}
