package com.veltetia.joker.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerAdapter whose items can be checked; as the holders' item listener it toggles the
 * clicked item, then tells the adapter's own item listener.
 */
public abstract class MultipleChoiceRecyclerAdapter<T> extends BaseRecyclerAdapter implements ViewHolder.OnRecyclerItemClickListener {

    protected List<T> mCheckedList = new ArrayList<>();

    public MultipleChoiceRecyclerAdapter(Context context) {
        super(context);
    }

    public boolean exist(T item) {
        // Matching uses equals.
        return mCheckedList.contains(item);
    }

    /**
     * Checks the item, or unchecks it when it is checked.
     */
    public void setCheckedPosition(T item) {
        if (item == null) {
            return;
        }
        // remove returns false when the item is absent, so a single call toggles it.
        if (!mCheckedList.remove(item)) {
            mCheckedList.add(item);
        }
        notifyDataSetChanged();
    }

    public List<T> getCheckedList() {
        return mCheckedList;
    }

    public int getCheckedCount() {
        return mCheckedList.size();
    }

    public void clearCheckedList() {
        // There is no refresh here, so rows still look checked until the next notify.
        mCheckedList.clear();
    }

    public void checkedAll(boolean isChecked) {
        mCheckedList.clear();
        if (isChecked) {
            // This is a snapshot of the current items. Items added later start unchecked.
            mCheckedList.addAll(this.<T>getCollection());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // The toggle runs before the adapter's listener, so that listener sees the new state. A
        // position without an item gives null, which is ignored.
        setCheckedPosition(this.<T>getItem(position));
        if (mListener != null) {
            mListener.onItemClick(parent, itemView, position);
        }
    }
}
