/*
 * Binds Notify items into a paged RecyclerView list. Each row inflates the same item layout, and a
 * NotificationsHolder fills its views from the item and then builds itself for the item's ntype,
 * parsed to an int.
 */
package com.cyveto.fengmi.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.ParseUtils;
import com.mineza.fengmi.api.model.Notify;

public class NotificationsAdapter extends LoadMoreRecyclerAdapter<Notify> {
    public NotificationsAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.notifications_list_item, parent, false);
        // Passing the inherited mListener and mChildListener lets row and child-view clicks reach
        // the listeners the owner registered on this adapter.
        return new NotificationsHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        Notify notify = getItem(position);
        // A null item skips binding, so the recycled row keeps whatever it showed last.
        if (notify != null) {
            NotificationsHolder notificationsHolder = (NotificationsHolder) holder;
            notificationsHolder.bindData(notify);
            notificationsHolder.build(ParseUtils.toInt(notify.ntype));
        }
    }
}
