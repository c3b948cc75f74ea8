/*
 * Exposes the rows of a RecyclerView through ScrollAdapter, looking each row view up by adapter
 * position in the LinearLayoutManager given at construction.
 */
package com.mineza.lib.utils.view.scroll_utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ScrollAdapter over a RecyclerView laid out by a LinearLayoutManager.
 */
public class RecyclerViewScrollAdapter implements ScrollAdapter {

    private final LinearLayoutManager layoutManager;
    private final RecyclerView recyclerView;

    public RecyclerViewScrollAdapter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getViewAt(int position) {
        // Returns null once the RecyclerView uses a different layout manager than the one kept
        // here; findViewByPosition also returns null for a position that is not laid out.
        return recyclerView.getLayoutManager() == layoutManager ? layoutManager.findViewByPosition(position) : null;
    }
}
