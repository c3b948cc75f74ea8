/*
 * Turns each WebcomContacts item into an add-contact row, with one view type for all rows.
 */
package com.cyveto.fengmi.lib.webcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.holder.ContactAddHolder;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;

/**
 * Users found by nickname (ContactAddHolder rows).
 */
public class ContactsAdapter extends LoadMoreRecyclerAdapter<WebcomContacts> {

    public ContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_webcom_contact_add, parent, false);
        // Each new holder receives the base class's item and child listeners; attachToRoot false
        // leaves attaching the view to RecyclerView, while parent only supplies layout params.
        return new ContactAddHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        WebcomContacts item = getItem(position);
        // A position with no item leaves the recycled holder showing its previous contents rather
        // than failing.
        if (item != null) {
            ((ContactAddHolder) holder).bindData(item);
        }
    }
}
