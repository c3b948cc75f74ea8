/*
 * Shows the current device list, which update replaces whole. Each row is a plain TextView built
 * in code, and its text is the device's toString.
 */
package com.cyveto.fengmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.remote.dlna.Device;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The TVs found on the network, one row each (name and address).
 */
public class DeviceAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<Device> devices = new ArrayList<>();
    /**
     * Handed to each ViewHolder when the holder is made, so it must be set before the list creates
     * rows; holders made earlier keep the old value.
     */
    private ViewHolder.OnRecyclerItemClickListener listener;

    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public void update(List<Device> list) {
        devices.clear();
        // The list must be non-null, because addAll throws on null.
        devices.addAll(list);
        notifyDataSetChanged();
    }

    public Device getItem(int position) {
        // An out-of-range position, such as a stale click after update, gives null instead of
        // throwing.
        return position >= 0 && position < devices.size() ? devices.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // These padding values are raw pixels, not density-scaled.
        view.setPadding(32, 24, 32, 24);
        view.setTextColor(0xFF222222);
        return new ViewHolder(view, (RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(devices.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
