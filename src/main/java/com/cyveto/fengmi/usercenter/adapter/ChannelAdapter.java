/*
 * Lists history channels in a load-more, multiple-choice recycler list in which entries with an
 * empty id act as date headers. getItemViewType returns 2 for those headers, 1 for the footer and
 * 0 for channel rows, and onCreateHolder and onBindHolder choose DateViewHolder or
 * ChannelViewHolder from it. setEditable shows or hides check marks on channel rows, checkedAll
 * selects every non-header channel, and removeItems drops the given items from the backing
 * collection.
 */
package com.cyveto.fengmi.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.MultipleChoiceLoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.viewholder.ChannelViewHolder;
import com.cyveto.fengmi.usercenter.viewholder.DateViewHolder;
import com.mineza.fengmi.api.model.Channel;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChannelAdapter extends MultipleChoiceLoadMoreRecyclerAdapter<Channel> {
    /**
     * Kept apart from the 1 and 0 that getItemViewType uses for the footer and for channel rows.
     */
    public static final int TYPE_DATE = 2;
    private boolean editable = false;

    public ChannelAdapter(Context context) {
        super(context);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<Channel> vh;
        if (viewType == TYPE_DATE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_date_item, parent, false);
            // Date headers get no click listener; only channel rows receive mListener.
            vh = new DateViewHolder(itemView, null);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
            vh = new ChannelViewHolder(itemView, mListener);
        }
        return vh;
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        Channel item = getItem(position);

        // Positions where getItem returns null are left unbound.
        if (item != null) {
            if (getItemViewType(position) == TYPE_DATE) {
                ((DateViewHolder) holder).bindChannel(item);
            } else {
                ((ChannelViewHolder) holder).setCheckedMarkVisible(editable);
                ((ChannelViewHolder) holder).bindChannel(item);
                ((ChannelViewHolder) holder).setChecked(exist(item));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first. For example, an item whose id is "" yields 2; a channel with
        // an id yields 1 at the footer position and 0 elsewhere.
        return isDateHeader(position) ? TYPE_DATE : (isFooter(position) ? 1 : 0);
    }

    private boolean isDateHeader(int position) {
        Channel item = getItem(position);
        // A null item is never a header.
        return item != null && TextUtils.isEmpty(item.id);
    }

    public int countDateItems() {
        int size = 0;
        // Scans every position up to getCount() and counts those that isDateHeader accepts.
        for (int i = 0; i < getCount(); i++) {
            if (isDateHeader(i)) {
                size++;
            }
        }
        return size;
    }

    /** 不包含item所在类：title */
    @Override
    public void checkedAll(final boolean isChecked) {
        // Clearing first means unchecking ends with an empty selection. Checking rebuilds the
        // selection from the collection and skips headers, so headers are never selected.
        clearCheckedList();
        if (isChecked) {
            Observable<Channel> from = Observable.from(getCollection());
            from.filter(new Func1<Channel, Boolean>() {
                @Override
                public Boolean call(Channel channel) {
                    return isValid(channel);
                }

                public Boolean isValid(Channel channel) {
                    return !TextUtils.isEmpty(channel.id);
                }
            }).subscribe(new Action1<Channel>() {
                @Override
                public void call(Channel channel) {
                    addChecked(channel);
                }

                public void addChecked(Channel channel) {
                    Debug.out(channel.carname);
                    mCheckedList.add(channel);
                }
            });
        }
        notifyDataSetChanged();
    }

    public void removeItems(List<Channel> items) {
        // removeAll matches by the items' equals, so every equal entry in the collection is
        // removed; the whole list is then redrawn.
        getCollection().removeAll(items);
        notifyDataSetChanged();
    }
}
