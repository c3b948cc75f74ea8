/*
 * Shows keyword suggestions for the text typed in the search host and hands a tapped suggestion
 * back to it. The host sets the current text with setKeyword and calls refresh, which runs
 * searchKeys. onViewCreated also runs searchKeys, but that does nothing while no keyword is set.
 * SearchCallback applies a response only when its tag equals the current keyword. An empty result
 * clears the list, and a non-empty one replaces it. clearList lets the host empty the list without
 * a request.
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

import com.veltetia.http.callback.ResultCallback;
import com.veltetia.android.widget.DividerLine;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.search.adapter.ThinkKeysAdapter;
import com.cyveto.fengmi.activity.SearchMainActivity;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchBean;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 视频搜索想关键字界面.
 */
public class PiandanThinkKeysFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

	private ThinkKeysAdapter adapter;
	/**
	 * Kept from onAttach; the cast requires the host to be a SearchMainActivity, and onItemClick
	 * sends the chosen keyword to it.
	 */
	private SearchMainActivity searchActivity;
	private SearchApi api;
	/**
	 * The latest text from the host; it is read both when sending a search and when checking each
	 * response.
	 */
	private String keyword;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		searchActivity = (SearchMainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_search_thinkkeys, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		// 0.5dp is converted to pixels and rounded up, so the line is never less than one pixel.
		float dipToPixelSize = (float) Math.ceil(ScreenUtils.dip2px(getActivity(), 0.5f));
		DividerLine dividerLine = new DividerLine(1);
		dividerLine.setSize(dipToPixelSize);
		dividerLine.setColor(getActivity().getResources().getColor(R.color.line_h_gray));

		recyclerView.addItemDecoration(dividerLine);

		adapter = new ThinkKeysAdapter(getContext(), this);
		recyclerView.setAdapter(adapter);

		searchKeys();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		SearchBean bean = (SearchBean) adapter.getItem(position);
		// Only the suggestion's name is handed back; the host decides what to do with it.
		String keyword = bean.name;

		searchActivity.setKeyword(keyword);
	}

	private void searchKeys() {
		// An empty or null keyword sends no request, so the list keeps what it shows.
		if (!TextUtils.isEmpty(keyword)) {
			if (api == null) {
				api = new SearchApi();
			}

			// The keyword is passed as the last argument, and handleResult compares it with the
			// current keyword.
			new SearchApi().search(keyword, new SearchCallback(), keyword);
		}
	}

	/**
	 * 供外部Activity设置输入搜索时候的关键字.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void clearList() {
		if (adapter != null && adapter.getItemCount() > 0) {
			adapter.clear();
		}
	}

	private class SearchCallback extends ResultCallback {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object result) {
			handleResult(statusCode, headers, rawJsonResponse, (Package) result);
		}

		@Override
		public void onFailure(int statusCode, String error) {
			// 加载失败
		}

		public void handleResult(int statusCode, Header[] headers, String rawJsonResponse,
				Package<List<SearchBean>> wrapResult) {
			// A response is used only when its tag matches the current keyword. For example,
			// typing "ab" after "a" makes the reply for "a" fail the check, so it is ignored.
			if (getTag() != null && String.valueOf(getTag()).equals(keyword) && wrapResult.is200()) {
				List<SearchBean> keys = wrapResult.getData();
				if (keys == null || keys.isEmpty()) {
					// An empty answer clears the rows only when some are shown, so old suggestions
					// do not stay for new text.
					if (adapter != null && adapter.getItemCount() > 0) { // 如果列表已经有数据了,并且新的数据请求为空,则清空
						adapter.clear();
					}
				} else {
					// A non-empty result replaces the shown suggestions through the adapter's
					// update.
					adapter.update(keys);
				}
			}
		}

	}

	/**
	 * Called by the host after setKeyword so the suggestions follow the new text.
	 */
	public void refresh() {
		searchKeys();
	}

}
