/*
 * Binds a Category name into a tab cell and marks the cell selected by showing its mark view and
 * switching the name background from grey to white.
 */
package com.cyveto.fengmi.view.holder;

import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.mineza.fengmi.api.model.Category;

public class CategoryTabViewHolder extends BaseViewHolder {

    private TextView nameView;
    private View markView;

    @Override
    public void bindData(Object data) {
        // data must be a Category, or the cast fails.
        bindCategory((Category) data);
    }

    public CategoryTabViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void onBindedView(View itemView) {
        markView = itemView.findViewById(R.id.mark);
        nameView = (TextView) itemView.findViewById(R.id.name);
    }

    public void bindCategory(Category category) {
        nameView.setText(category.name);
    }

    public void setSelected(boolean selected) {
        // INVISIBLE rather than GONE keeps the mark's space, so the name does not shift when the
        // selection changes.
        markView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        nameView.setBackgroundResource(selected ? R.color.white : R.color.gray_bg);
    }
}
