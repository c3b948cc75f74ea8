/*
 * Lists search suggestions for the keyword typed in the hosting search screen and sends a tapped
 * suggestion back to it. The host stores the text with setKeyword and calls reload to request
 * suggestions, and a request is also made once the view is created. ThinkKeysResponseHandler
 * replaces the adapter's items on a successful, non-empty reply and clears them on an empty one.
 * It ignores any reply whose tag no longer equals the current keyword, so an earlier, slower
 * request cannot overwrite newer results.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.DividerLine;
import com.veltetia.android.widget.ViewHolder;
import com.veltetia.net.http.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.SearchVideoActivity;
import com.cyveto.fengmi.adapter.ThinkKeysAdapter;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchBean;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * 搜索联想关键词
 */
public class VideoThinkKeysFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

	private SearchVideoActivity activity;
	private String keyword;
	private SearchApi searchApi;
	private ThinkKeysAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
		// The cast means this fragment can only be attached to a SearchVideoActivity; any other
		// host throws ClassCastException here.
		this.activity = (SearchVideoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_search_thinkkeys, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);		
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(r(), LinearLayoutManager.VERTICAL, false));
		
		// Math.ceil turns the converted half-dp height into whole pixels, so a fractional result
		// such as 0.75 becomes a 1-pixel line.
		float lineHeight = (float) Math.ceil(ScreenUtils.dp2pxFloat(r(), 0.5f));
		DividerLine line = new DividerLine(1);
		line.setSize(lineHeight);
		line.setColor(r().getResources().getColor(R.color.line_h_gray));
		recyclerView.addItemDecoration(line);
		
		adapter = new ThinkKeysAdapter(this);
		recyclerView.setAdapter(adapter);
		// This first load sends nothing unless setKeyword was called before the view was created;
		// otherwise reload must be called later.
		loadThinkKeys();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		String keyword = adapter.getItem(position).name;
		activity.setKeyword(keyword);
	}
	
	private void loadThinkKeys() {
		// An empty or null keyword sends no request and leaves the current list as it is.
		if (!TextUtils.isEmpty(keyword)) {
			if (searchApi == null) searchApi = new SearchApi();
			SearchApi api = new SearchApi();
			api.getThinkKeys(keyword, new ThinkKeysResponseHandler(), keyword);
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	private class ThinkKeysResponseHandler extends ResultCallback<Package<List<SearchBean>>> {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonData, Package<List<SearchBean>> response) {
			handleResponse(statusCode, headers, rawJsonData, response);
		}

		public void handleResponse(int statusCode, Header[] headers, String rawJsonData, Package<List<SearchBean>> data) {
			
			// A reply is dropped when its tag is missing or differs from the keyword now stored,
			// e.g. a reply for "ab" that arrives after the keyword has become "abc".
			if (getTag() == null) {
				return;
			}
			if (!String.valueOf(getTag()).equals(keyword)) {
				return;
			}

			// Non-200 packages, like failures (onFailure is empty), leave the list unchanged.
			if (data.is200()) {
				List<SearchBean> keys = data.getData();
				if (keys != null && !keys.isEmpty()) {
					adapter.update(keys);
				} else {
					if (adapter != null && adapter.getItemCount() > 0) {
						adapter.clear();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String error) {
		}
	}

	public void clearResults() {
		if (adapter != null && adapter.getItemCount() > 0) {
			adapter.clear();
		}
	}

	public void reload() {
		loadThinkKeys();
	}
}
