package com.veltetia.android.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the older line's RecyclerView adapters (a row is redrawn with notifyItemChanged).
 */
public abstract class RecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
