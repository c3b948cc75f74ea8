/*
 * Shows categories in a two-column grid and opens the video storage screen for the tapped one.
 * onViewCreated builds the grid, its two divider decorations and the adapter, then starts the
 * category request. CategoryCallback keeps a reference to the fragment and writes a successful
 * response into the same categoryAdapter that onItemClick later reads by position. The adapter
 * must exist before loadCategories runs, which the order in onViewCreated ensures.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.DividerLine;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.CategoryAdapter;
import com.cyveto.fengmi.activity.VideoStorageActivity;
import com.cyveto.fengmi.library.bean.Category;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.CategoryApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.veltetia.http.callback.ObjectCallback;

import java.util.List;

public class CategoryFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

	private RecyclerView recyclerView;
	/**
	 * Shared by onItemClick and CategoryCallback; it is only set in onViewCreated.
	 */
	CategoryAdapter categoryAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);

		// Two spans per row, so the categories fill the grid two per line.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(gridLayoutManager);

		float dipToPixelSize = (float) Math.ceil(ScreenUtils.dip2px(getActivity(), 0.5f)); // 0.5dp换算为像素并向上取整, 作为分割线大小
		// One DividerLine is built with 1 and one with 0. Both get the same pixel size and the
		// same gray color, so all lines between cells look alike.
		DividerLine dividerLine = new DividerLine(1);
		dividerLine.setSize(dipToPixelSize);
		dividerLine.setColor(getActivity().getResources().getColor(R.color.gray_bg));

		DividerLine dividerLine2 = new DividerLine(0);
		dividerLine2.setSize(dipToPixelSize);
		dividerLine2.setColor(getActivity().getResources().getColor(R.color.gray_bg));

		recyclerView.addItemDecoration(dividerLine);
		recyclerView.addItemDecoration(dividerLine2);

		// The fragment itself is handed to the adapter as the click listener, which is how taps
		// reach onItemClick.
		categoryAdapter = new CategoryAdapter(this);
		recyclerView.setAdapter(categoryAdapter);

		// This is called last because the callback writes into categoryAdapter, which must already
		// be set.
		loadCategories();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		// The position indexes the adapter's current data, so the cast relies on the callback
		// having filled it with Category items.
		Category clickedCategory = (Category) categoryAdapter.getItem(position);
		VideoStorageActivity.start(getActivity(), clickedCategory);
	}

	private void loadCategories() {
		new CategoryApi().load(new CategoryCallback(this));
	}

	/** The categories fill the grid. */
	static class CategoryCallback extends ObjectCallback<Package<List<Category>>> {
		private final CategoryFragment fragment;

		CategoryCallback(CategoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(Package<List<Category>> result) {
			// A null package, or one whose is200() is false, leaves the grid as it was.
			if (result != null && result.is200()) {
				fragment.categoryAdapter.setData(result.getData());
			}
		}
	}
}
