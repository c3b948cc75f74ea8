/*
 * Adds a typed bindData step to ViewHolder: subclasses keep its view lookup and click routing, and
 * fill their looked-up views from one item of type T.
 */
package com.veltetia.joker.adapter.recyclerview;

import android.view.View;

/**
 * Holder that binds one data item.
 */
public abstract class BaseViewHolder<T> extends ViewHolder {

    public BaseViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    public BaseViewHolder(View itemView, OnRecyclerItemClickListener listener, OnRecyclerItemChildClickListener childListener) {
        super(itemView, listener, childListener);
    }

    public abstract void bindData(T data);
}
