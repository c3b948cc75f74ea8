/*
 * Binds a Category's cover image and name into a grid cell whose root is a CheckableFrameLayout;
 * setChecked toggles that root's checked state.
 */
package com.cyveto.fengmi.view.holder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.widget.CheckableFrameLayout;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Category;

public class CategoryViewHolder extends BaseViewHolder {

    private CheckableFrameLayout rootView;
    private ImageView coverView;
    private TextView nameView;

    @Override
    public void bindData(Object data) {
        bindCategory((Category) data);
    }

    public CategoryViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void onBindedView(View itemView) {
        // The item layout's root must be a CheckableFrameLayout, or this cast fails.
        rootView = (CheckableFrameLayout) itemView;
        coverView = (ImageView) itemView.findViewById(R.id.cover);
        nameView = (TextView) itemView.findViewById(R.id.name);
    }

    public void bindCategory(Category category) {
        // nullToEmpty keeps a null cover from reaching Uri.parse.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(category.cover));
        coverView.setImageURI(uri);
        nameView.setText(category.name);
    }

    /**
     * Only delegates; the look of the checked state comes from the layout.
     */
    public void setChecked(boolean checked) {
        rootView.setChecked(checked);
    }
}
