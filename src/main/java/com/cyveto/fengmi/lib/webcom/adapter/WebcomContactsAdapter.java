/*
 * Prepends one fixed address-book row to the contact list by shifting every index by one.
 * getItemCount adds a row, getItemViewType marks position 0, and getContact subtracts one before
 * reading the data. Any new code that reads items by adapter position must go through getContact.
 */
package com.cyveto.fengmi.lib.webcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.holder.ContactHolder;
import com.cyveto.fengmi.lib.webcom.holder.PhonebookHolder;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;

/**
 * Contacts: row 0 is the address-book entry (PhonebookHolder), then one ContactHolder row per
 * contact, so row n shows contact n - 1.
 */
public class WebcomContactsAdapter extends LoadMoreRecyclerAdapter<WebcomContacts> {
    /**
     * Marks row 0 only; onCreateHolder makes a PhonebookHolder for this type and a ContactHolder
     * for any other.
     */
    private static final int TYPE_PHONEBOOK = 2;

    public WebcomContactsAdapter(Context context) {
        super(context);
    }

    public WebcomContacts getContact(int position) {
        // Adapter position 3 reads data item 2; position 0 asks for item -1, which only the
        // address-book row does, and its result is not bound.
        return getItem(position - 1);
    }

    /**
     * Takes a data index, not an adapter position: to drop the contact shown at row p, pass p - 1.
     */
    public void remove(int index) {
        getCollection().remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Three contacts give four rows; an empty list still shows the address-book row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PHONEBOOK : super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PHONEBOOK) {
            return new PhonebookHolder(inflater.inflate(R.layout.item_webcom_phonebook, parent, false), mListener, mChildListener);
        }
        return new ContactHolder(inflater.inflate(R.layout.item_webcom_contact, parent, false), mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        WebcomContacts contact = getContact(position);
        // PhonebookHolder gets no data, so the instanceof check keeps row 0 from being bound to a
        // contact.
        if (holder instanceof ContactHolder && contact != null) {
            ((ContactHolder) holder).bindData(contact);
        }
    }
}
