/*
 * Binds WebcomCallLog items to call-log rows and lets callers drop a single entry by index.
 */
package com.cyveto.fengmi.lib.webcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.holder.CallLogHolder;
import com.mineza.fengmi.api.model.WebcomCallLog;
import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;

/**
 * Call-log rows (CallLogHolder).
 */
public class WebcomCallLogAdapter extends LoadMoreRecyclerAdapter<WebcomCallLog> {

    public WebcomCallLogAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_webcom_call_log, parent, false);
        // Holders receive the base class's item and child listeners when they are created, so taps
        // are reported through those listeners.
        return new CallLogHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        WebcomCallLog item = getItem(position);
        // A null item leaves the row unbound, showing its recycled contents.
        if (item != null) {
            ((CallLogHolder) holder).bindData(item);
        }
    }

    public void remove(int position) {
        getCollection().remove(position);
        // position is an index into the collection; afterwards the whole list is rebound, so later
        // rows shift up by one without a removal animation.
        notifyDataSetChanged();
    }
}
