/*
 * Binds FunctionBean items into a RecyclerView, choosing the landscape or portrait item layout
 * from a flag fixed at construction. Each holder gets the base adapter's click listener, and
 * binding skips positions whose item is null.
 */
package com.cyveto.fengmi.functionmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;

public class FunctionAdapter extends BaseRecyclerAdapter {

    /**
     * Set only by the constructor, so every holder from one adapter uses the same layout.
     */
    private boolean landscape = false;

    public FunctionAdapter(Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = landscape ? LayoutInflater.from(parent.getContext()).inflate(R.layout.function_land_item, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.function_port_item, parent, false);
        return new FunctionViewHolder(itemView, mListener);
    }

    public void bindItem(ViewHolder holder, int position) {
        FunctionBean bean = (FunctionBean) getItem(position);
        // A null item leaves the holder showing whatever it last bound.
        if (bean != null) {
            ((FunctionViewHolder) holder).bindFunction(bean);
        }
    }
}
