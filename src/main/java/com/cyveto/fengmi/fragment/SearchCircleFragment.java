/*
 * The circle search overlay. A keyword sent with the keyboard's search action fetches the first 40
 * matching circles into a list of names. Each reply replaces the rows, and the message view shows
 * loading, empty, server or error messages. Taps start CircleDetailActivity, and the cancel
 * button's clicks go to the host activity, which must implement View.OnClickListener.
 * resetSearch() clears everything for the next use.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.CircleDetailActivity;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.api.CircleApi;
import com.cyveto.fengmi.test.request.ApiCallback;
import com.cyveto.fengmi.test.request.FengCallError;
import com.cyveto.fengmi.widget.MessageView;

import java.util.ArrayList;

/**
 * The circle search overlay: a keyword sent from the keyboard lists the circles found; a tap opens
 * one. Its cancel button (cancle) goes to the host activity, which closes the overlay.
 */
public class SearchCircleFragment extends Fragment implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onViewCreated; resetSearch checks it to know whether the view exists yet.
	 */
	private EditText keywordView;
	private ArrayAdapter<CircleBean> adapter;
	private MessageView messageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_circle, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		keywordView = (EditText) view.findViewById(R.id.keyword);
		keywordView.setOnEditorActionListener(this);
		// The host activity is cast to a click listener, so hosting this fragment elsewhere fails
		// here.
		view.findViewById(R.id.cancle).setOnClickListener((View.OnClickListener) getActivity());
		messageView = (MessageView) view.findViewById(R.id.MessageView);
		// Each row shows the circle's name field in place of its toString.
		adapter = new ArrayAdapter<CircleBean>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<CircleBean>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).name);
				return row;
			}
		};
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Starts from an empty keyword and list with the message view hidden.
		resetSearch();
	}

	/** Empties the keyword and the results, for a new search. */
	public void resetSearch() {
		// Does nothing before the view is created, as the views below are not set yet.
		if (keywordView == null) return;
		keywordView.setText(null);
		adapter.clear();
		messageView.setVisibility(View.GONE);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Trimmed first, so a keyword of only spaces counts as empty.
		String keyword = v.getText().toString().trim();
		// Returning false lets the editor handle other actions and empty keywords as usual.
		if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.length() == 0) return false;
		messageView.showLoading();
		messageView.setVisibility(View.VISIBLE);
		// Only the first page of 40 is asked for; the keyword travels as the tag but the callback
		// does not check it.
		new CircleApi().search(keyword, 1, 40, searchCallback, keyword);
		return true;
	}

	/**
	 * One callback instance, built with the fragment, serves every search.
	 */
	private ApiCallback<StatusBean<PageModel<CircleBean>>> searchCallback = new ApiCallback<StatusBean<PageModel<CircleBean>>>() {
		@Override
		public void onSuccess(StatusBean<PageModel<CircleBean>> result, boolean cacheData, Object tag) {
			// Returns early if the fragment left its activity before the reply came.
			if (!isAdded()) return;
			// Cleared first so each reply replaces the previous search's rows.
			adapter.clear();
			if (result.success() && result.getData() != null && result.getData().getList() != null) {
				adapter.addAll(result.getData().getList());
			}
			if (adapter.isEmpty()) {
				// A successful but empty search shows the not-found text; an unsuccessful one
				// shows the server's message.
				messageView.showEmptyMessage(result.success() ? "没有找到相关圈子" : result.getMessage());
			} else {
				messageView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(FengCallError error, Object tag) {
			// Only the error message shows, and the earlier rows stay in the adapter.
			if (isAdded()) messageView.showErrorMessage(error.getDetailMsg());
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CircleDetailActivity.start(getActivity(), adapter.getItem(position));
	}
}
