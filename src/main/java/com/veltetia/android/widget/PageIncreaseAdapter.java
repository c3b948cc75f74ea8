/*
 * Base list adapter that copies the given items into its own list and answers count, item and id
 * from it; subclasses make the views, using the inflater.
 */
package com.veltetia.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list that grows page by page; subclasses make the item views.
 */
public abstract class PageIncreaseAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<T> list = new ArrayList<>();

    public PageIncreaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside the list gives null rather than an exception.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
