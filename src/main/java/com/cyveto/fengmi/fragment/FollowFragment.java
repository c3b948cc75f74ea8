/*
 * Loads and lists the people tied to the user whose id comes in the "uid" argument, showing each
 * by nickname and signature. The request's action comes from action(), so a subclass changes which
 * list is fetched by overriding it and emptyText(). Only the first page of at most 40 people is
 * asked for, once, when the view is created. A tap on a row starts OthersInformationActivity for
 * that row's user.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.activity.OthersInformationActivity;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.net.fengmi.FeedbackRequest;
import com.veltetia.http.callback.ObjectCallback;

import java.util.ArrayList;

/**
 * Whom the user (argument "uid") follows, by nickname and signature; a tap opens the person.
 */
public class FollowFragment extends ListFragment {
	/**
	 * Holds the fetched users; row positions index straight into it for taps.
	 */
	private ArrayAdapter<User> adapter;

	/** The fm.user.follow list this tab shows. */
	String action() {
		// Passed to getFollows as the action; FansFragment returns "getfollow" in its place.
		return "getfocus";
	}

	String emptyText() {
		return "还没有关注任何人";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// simple_list_item_2 gives two text lines, which getView fills with the nickname and the
		// sign.
		adapter = new ArrayAdapter<User>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<User>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).nickname);
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).sign);
				return row;
			}
		};
		setListAdapter(adapter);
		// The list stays in its loading state until a callback calls setListShown(true).
		setEmptyText(emptyText());
		// Page 1 with a page size of 40, so a user with more than 40 entries shows only the first
		// 40.
		new FeedbackRequest().getFollows(getArguments().getString("uid"), action(), 1, 40, new ObjectCallback<Package<Page<User>>>() {
			@Override
			public void onSuccess(Package<Page<User>> result) {
				// Returns early if the fragment left its activity before the reply came, since the
				// list calls below need an attached fragment.
				if (!isAdded()) return;
				// Any missing level of the reply adds no rows, and the empty text then shows.
				if (result != null && result.is200() && result.getData() != null && result.getData().getList() != null) {
					adapter.addAll(result.getData().getList());
				}
				setListShown(true);
			}

			@Override
			public void onFailure(ApiException exception) {
				if (!isAdded()) return;
				// Replaces the empty text so a failed load reads differently from an empty list.
				setEmptyText("加载失败");
				setListShown(true);
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		OthersInformationActivity.start(getActivity(), adapter.getItem(position));
	}
}
