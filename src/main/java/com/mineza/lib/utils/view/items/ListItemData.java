package com.mineza.lib.utils.view.items;

import android.view.View;

/**
 * A list row: its position in the adapter and its view.
 */
public class ListItemData {

    /**
     * This is -1 until fillWithData runs, so it never equals a real adapter position.
     */
    private int indexInAdapter = -1;
    private View view;

    /**
     * Overwrites both fields and returns this, so one instance can be refilled and chained.
     */
    public ListItemData fillWithData(int indexInAdapter, View view) {
        this.indexInAdapter = indexInAdapter;
        this.view = view;
        return this;
    }

    public int getIndex() {
        return indexInAdapter;
    }

    public View getView() {
        return view;
    }
}
