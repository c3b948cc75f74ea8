/*
 * Shows a plain list dialog of Devices built in code. show(devices) replaces the rows and opens
 * the dialog, and the Device of a tapped row goes to the listener set by setOnItemClickListener.
 * Each row displays the Device's toString: the name, then the IP in brackets.
 */
package com.cyveto.fengmi.remote.dlna;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the TVs to pick one from; the pick goes to the item listener.
 */
public class RoutersDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(Device device);
    }

    private final ArrayAdapter<Device> adapter;
    private OnItemClickListener listener;

    public RoutersDialog(Context context) {
        super(context);
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(List<Device> devices) {
        adapter.clear();
        adapter.addAll(devices);
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap with no listener set is ignored, and the dialog is not dismissed here in either
        // case.
        if (listener != null) {
            listener.onItemClick(adapter.getItem(position));
        }
    }
}
