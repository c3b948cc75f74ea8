/*
 * Shows one FunctionBean as an icon and a label. onBindedView receives the item view and caches
 * the image and name views. bindFunction fills them with the bean's drawable and text, and
 * bindData casts its argument to FunctionBean and delegates there.
 */
package com.cyveto.fengmi.functionmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;

public class FunctionViewHolder extends BaseViewHolder {

    private ImageView imageView;
    private TextView nameView;

    @Override
    public void bindData(Object data) {
        bindFunction((FunctionBean) data);
    }

    public FunctionViewHolder(View convertView, ViewHolder.OnRecyclerItemClickListener listener) {
        super(convertView, listener);
    }

    @Override
    public void onBindedView(View convertView) {
        imageView = (ImageView) convertView.findViewById(R.id.image);
        nameView = (TextView) convertView.findViewById(R.id.name);
    }

    /**
     * Needs onBindedView to have run first, since both view fields start null.
     */
    public void bindFunction(FunctionBean item) {
        imageView.setImageResource(item.image);
        nameView.setText(item.name);
    }

}
