package com.cyveto.fengmi.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.CircleTagsBean;

/**
 * A picked category: the cover flow shows that tag's circles, its name goes in the header and the
 * panel closes.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final SlimCoverFlowActivity activity;
	private final ArrayAdapter<CircleTagsBean> adapter;

	CategoryItemClickListener(SlimCoverFlowActivity activity, ArrayAdapter<CircleTagsBean> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is picked by position, so the grid must list tags in the order the activity
		// keeps them.
		activity.selectTag(position);
		// The header takes the name from the adapter at the same position that was selected.
		activity.categoryText.setText(adapter.getItem(position).name);
		activity.hideCategories();
		activity.setDrawableRight(activity.categoryText, R.drawable.ic_circle_arrow_up);
	}
}
