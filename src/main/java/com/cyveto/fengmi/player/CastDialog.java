/*
 * Lists the devices that the protocol layer's device manager reports, by name, in a plain list
 * inside the dialog. A tap dismisses the dialog and passes the matching Device to the listener.
 * refreshDevices fills the names and the device list together, so row positions index the same
 * list.
 */
package com.cyveto.fengmi.player;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyveto.protocol.ProtocolManager;
import com.cyveto.protocol.model.Device;

import java.util.List;

/**
 * "投屏到" dialog: the TVs found; the one chosen (or the only one) is handed to the listener.
 */
public class CastDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface OnCastListener {
        void onConnected(Device device);
    }

    private final OnCastListener listener;
    private final ArrayAdapter<String> adapter;
    /**
     * Snapshot from the last refreshDevices call, which row positions index into. It is null until
     * showDevices or refreshDevices has run.
     */
    private List<Device> devices;

    public CastDialog(Context context, OnCastListener listener) {
        super(context);
        this.listener = listener;
        setTitle("投屏到");
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    public void connect(Device device) {
        dismiss();
        listener.onConnected(device);
    }

    public void showDevices() {
        refreshDevices();
        show();
    }

    public void refreshDevices() {
        devices = ProtocolManager.getDeviceManager().getDevices();
        adapter.clear();
        for (Device device : devices) {
            adapter.add(device.name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into devices because refreshDevices clears the adapter and adds
        // names in list order.
        connect(devices.get(position));
    }
}
