/*
 * Shows a dialog titled with the video's name, then fetches circle tags asynchronously and fills
 * the list with their names when the response arrives. The fetched tags are kept in the same order
 * as the adapter rows. A tap on row n reports the n-th tag's bigtagid to the listener.
 */
package com.cyveto.fengmi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.test.http.CirclePageRequest;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the category (a circle tag, fm.circle.tags) under which a video goes into a circle; the
 * title is the video's name.
 */
public class CircleSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface OnCategorySelectedListener {
		void onCategorySelected(String categoryId);
	}

	private OnCategorySelectedListener listener;
	private final ArrayAdapter<String> adapter;
	/**
	 * Replaced as a whole by each successful fetch, so adapter positions line up with this list.
	 */
	private List<CircleTagsBean> tags = new ArrayList<CircleTagsBean>();

	public CircleSelectDialog(Context context) {
		super(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
		this.listener = listener;
	}

	public void show(VideoBean video) {
		setTitle(video.name);
		show();
		// The dialog is shown before the request returns, so the list stays empty until onSuccess
		// fills it; every call to show starts a new request.
		new CirclePageRequest().execute(new ObjectCallback<Package<Page<CircleTagsBean>>>() {
			@Override
			public void onSuccess(Package<Page<CircleTagsBean>> result) {
				// Only a non-null package with a 200 result and data fills the list; otherwise the
				// server's error message is shown, or a fallback message when nothing came back.
				if (result != null && result.is200() && result.getData() != null) {
					tags = result.getData().getList();
					adapter.clear();
					for (CircleTagsBean tag : tags) {
						adapter.add(tag.name);
					}
				} else {
					ToastUtils.show(result != null ? result.getError_msg() : "暂无圈子分类");
				}
			}

			@Override
			public void onFailure(ApiException exception) {
				ToastUtils.show(exception.getMessage());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The position indexes tags directly, which works because the adapter was filled from
			// this list in the same order.
			listener.onCategorySelected(tags.get(position).bigtagid);
		}
	}
}
