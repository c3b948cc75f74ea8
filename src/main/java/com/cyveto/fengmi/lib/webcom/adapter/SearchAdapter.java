/*
 * Shows WebcomContacts items as call rows through ContactCallHolder, all of one view type.
 */
package com.cyveto.fengmi.lib.webcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.holder.ContactCallHolder;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;

/**
 * Users found by ID (ContactCallHolder rows).
 */
public class SearchAdapter extends LoadMoreRecyclerAdapter<WebcomContacts> {

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_webcom_contact_call, parent, false);
        // Each new holder gets the base class's item and child listeners; attachToRoot false
        // leaves attaching to RecyclerView, with parent only supplying layout params.
        return new ContactCallHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        WebcomContacts item = getItem(position);
        // Rows whose item is null are not bound and keep their recycled contents.
        if (item != null) {
            ((ContactCallHolder) holder).bindData(item);
        }
    }
}
