/*
 * Shows the circle tags in a three-column grid built in code and opens the tapped tag's circle
 * list. The grid's adapter starts empty; onViewCreated requests the tags and adds them when the
 * reply arrives, and onItemClick hands the tapped tag to CircleTypeListActivity.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.CircleTypeListActivity;
import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.test.http.CirclePageRequest;
import com.veltetia.http.callback.ObjectCallback;

import java.util.ArrayList;

/**
 * The circle categories (tags) in a grid; picking one lists its circles.
 */
public class CircleTypeFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ArrayAdapter<CircleTagsBean> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setId(R.id.CategoryGridView);
		grid.setNumColumns(3);
		adapter = new ArrayAdapter<CircleTagsBean>(getActivity(), R.layout.slim_coverflow_category_item, new ArrayList<CircleTagsBean>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Without a field id ArrayAdapter casts the whole cell layout to a TextView, so
				// the cell layout must be one; its text is then set to the tag name.
				TextView cell = (TextView) super.getView(position, convertView, parent);
				cell.setText(getItem(position).name);
				return cell;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		new CirclePageRequest().execute(new ObjectCallback<Package<Page<CircleTagsBean>>>() {
			@Override
			public void onSuccess(Package<Page<CircleTagsBean>> result) {
				// Only a 200 reply with a page and list, received while the fragment is attached,
				// fills the grid; otherwise the grid stays empty with no message.
				if (isAdded() && result != null && result.is200() && result.getData() != null && result.getData().getList() != null) {
					adapter.addAll(result.getData().getList());
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header cells, so the click position indexes the adapter directly.
		CircleTypeListActivity.start(getActivity(), adapter.getItem(position));
	}
}
