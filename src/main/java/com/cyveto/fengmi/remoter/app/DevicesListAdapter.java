/*
 * Backs a checkable list of found UPnP devices. update replaces the rows, sorts them by IP and
 * refreshes. Each row shows the friendly name, two spaces and the host, checked according to the
 * display's own checked flag.
 */
package com.cyveto.fengmi.remoter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.veltetia.upnp.model.DeviceDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of found TVs: name and host, checked when bound.
 */
public class DevicesListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DeviceDisplay> list = new ArrayList<>();

    public DevicesListAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<DeviceDisplay> getList() {
        // Returns the live list, so changes a caller makes appear in the rows only after
        // notifyDataSetChanged.
        return list;
    }

    /**
     * Replaces the rows with the given devices, ordered by IP.
     */
    public void update(List<DeviceDisplay> devices) {
        list.clear();
        list.addAll(devices);
        // IPComparator decides the order. The caller's list is left unsorted because its items
        // were copied first.
        Collections.sort(list, new IPComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DeviceDisplay getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The row must be a CheckedTextView, which
        // simple_list_item_checked inflates.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false));
        DeviceDisplay display = getItem(position);
        view.setText(display.getDevice().getFriendlyName() + "  " + display.getHost());
        view.setChecked(display.isChecked());
        return view;
    }
}
