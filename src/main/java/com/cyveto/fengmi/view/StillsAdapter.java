/*
 * Array adapter over still-image URLs. Each cell is inflated by the base class, its name view is
 * hidden, and its picture is loaded from the URL through the StillsFrame's image loader.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;

/**
 * Grid cells of the stills frame: each still's picture through the frame's image loader.
 */
class StillsAdapter extends ArrayAdapter<String> {
    /**
     * The frame is kept only for its image loader, which is read on every bind.
     */
    private final StillsFrame frame;

    StillsAdapter(StillsFrame frame, Context context, int resource, int textViewResourceId, String[] stills) {
        super(context, resource, textViewResourceId, stills);
        this.frame = frame;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class also writes the URL into its text field, because a String's toString is
        // the URL itself.
        View view = super.getView(position, convertView, parent);
        // The name view is hidden so that only the picture shows in each cell.
        view.findViewById(R.id.name).setVisibility(View.GONE);
        ((NetworkImageView) view.findViewById(R.id.image)).setImageUrl(getItem(position), frame.imageLoader);
        return view;
    }
}
