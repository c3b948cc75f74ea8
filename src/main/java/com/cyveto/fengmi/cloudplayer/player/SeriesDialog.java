/*
 * A plain dialog wrapping a single-choice ListView of episode names. setSeriesList must be called
 * before showAt, because showAt checks the current episode by looking it up in the stored list. A
 * tap on row n passes the n-th episode of that same list first to the click listener and then to
 * the request listener.
 */
package com.cyveto.fengmi.cloudplayer.player;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyveto.fengmi.library.bean.VideoSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode picker: lists the episodes by name, the current one checked; a tap is told to the click
 * listener, then the request listener plays it.
 */
public class SeriesDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface OnSeriesClickListener {
        void onSeriesClick(VideoSeries series);
    }

    public interface OnSeriesRequestListener {
        void onSeriesRequest(VideoSeries series);
    }

    private final ListView listView;
    /**
     * Kept in the same order as the adapter's names, so one list position indexes both.
     */
    private List<VideoSeries> seriesList = new ArrayList<>();
    private OnSeriesClickListener clickListener;
    private OnSeriesRequestListener requestListener;

    public SeriesDialog(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setOnSeriesClickListener(OnSeriesClickListener l) {
        clickListener = l;
    }

    public void setOnSeriesRequestListener(OnSeriesRequestListener l) {
        requestListener = l;
    }

    public void setSeriesList(List<VideoSeries> list) {
        seriesList = list;
        List<String> names = new ArrayList<>();
        // A null list throws here; an empty one gives a dialog with no rows.
        for (VideoSeries series : list) {
            names.add(series.name);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
    }

    public void showAt(View anchor, VideoSeries current) {
        // The current episode is found by equals in the stored list; if it is not there, the index
        // is -1.
        listView.setItemChecked(seriesList.indexOf(current), true);
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoSeries series = seriesList.get(position);
        // Both listeners are optional, and they run in this order: click first, then request.
        if (clickListener != null) clickListener.onSeriesClick(series);
        if (requestListener != null) requestListener.onSeriesRequest(series);
    }
}
