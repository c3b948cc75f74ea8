/*
 * Copies the discovery's current device list once, in the constructor, filtered by CourseType, so
 * later discoveries do not reach an existing adapter. Each row is a TextView built in code. The
 * click listener set beforehand is handed to each new ViewHolder.
 */
package com.cyveto.fengmi.remote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.android.widget.ViewHolder;
import com.veltetia.upnp.Discovery;
import com.veltetia.upnp.model.DeviceDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The TVs found on the network for one use (REMOTE: the remote devices the discovery lists), one row
 * each with name and address.
 */
public class DLNADevicesAdapter extends RecyclerView.Adapter<ViewHolder> {

    public enum CourseType {
        REMOTE
    }

    private final Context context;
    private final List<DeviceDisplay> devices = new ArrayList<>();
    private ViewHolder.OnRecyclerItemClickListener listener;

    public DLNADevicesAdapter(Context context, CourseType type) {
        this.context = context;
        for (DeviceDisplay display : Discovery.get().getList()) {
            // With REMOTE, only remote devices are kept. Any other type would let every device
            // through, though REMOTE is the enum's only value.
            if (type != CourseType.REMOTE || display.isRemote()) {
                devices.add(display);
            }
        }
    }

    /**
     * Call this before rows are created: onCreateViewHolder passes the current listener into each
     * holder, so holders already made keep the old one.
     */
    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Padding values are raw pixels, not dp.
        view.setPadding(32, 24, 32, 24);
        view.setTextColor(0xFF222222);
        return new ViewHolder(view, (RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row text is the friendly name, two spaces, then the host.
        DeviceDisplay display = devices.get(position);
        ((TextView) holder.itemView).setText(display.getDevice().getFriendlyName() + "  " + display.getHost());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
