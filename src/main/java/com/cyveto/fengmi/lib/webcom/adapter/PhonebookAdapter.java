/*
 * Shows WebcomContacts items as SuggestionHolder rows, with one view type for all rows.
 */
package com.cyveto.fengmi.lib.webcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.holder.SuggestionHolder;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;

/**
 * Address-book friends who use the app (SuggestionHolder rows).
 */
public class PhonebookAdapter extends LoadMoreRecyclerAdapter<WebcomContacts> {

    public PhonebookAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Reuses the add-contact row layout but binds it through SuggestionHolder instead of
        // ContactAddHolder; attachToRoot false lets RecyclerView attach the view while parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_webcom_contact_add, parent, false);
        return new SuggestionHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        WebcomContacts item = getItem(position);
        // A missing item skips binding, so the holder keeps whatever it showed before it was
        // recycled.
        if (item != null) {
            ((SuggestionHolder) holder).bindData(item);
        }
    }
}
