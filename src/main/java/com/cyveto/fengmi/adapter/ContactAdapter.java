/*
 * Works out each contact's letter once in the constructor and keeps them in letters by position.
 * It gives the alphabet bar a map from each letter to the first position that has it. getView
 * shows the letter only on a row whose letter differs from the row above. That yields one header
 * per run as long as the list is in sort-key order.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.ContactsActivity;
import com.cyveto.fengmi.bean.ContactBean;
import com.cyveto.fengmi.widget.QuickAlphabeticBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone contacts in sort-key order; the first contact of each letter (the pinyin initial of its sort
 * key, # for other characters) shows that letter, and the alphabet bar jumps to it.
 */
public class ContactAdapter extends BaseAdapter {
	private final Context context;
	private final List<ContactBean> list;
	/**
	 * Sized from the list at construction, so the list must not grow afterwards or getView would
	 * index past its end.
	 */
	private final String[] letters;

	public ContactAdapter(Context context, List<ContactBean> list, QuickAlphabeticBar alphabetBar) {
		this.context = context;
		this.list = list;
		letters = new String[list.size()];
		Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			letters[i] = letter(list.get(i).getSortKey());
			// Keeping only the first index found makes the bar jump to the top of each letter's
			// run.
			if (!alphaIndexer.containsKey(letters[i])) alphaIndexer.put(letters[i], i);
		}
		alphabetBar.setAlphaIndexer(alphaIndexer);
	}

	static String letter(String sortKey) {
		String initials = sortKey == null ? "" : ContactsActivity.toPinyinInitials(sortKey);
		// A null sort key or empty initials give '#'. Initials starting with 'z' give "Z";
		// initials starting with a digit give "#".
		char first = initials.isEmpty() ? '#' : Character.toUpperCase(initials.charAt(0));
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ContactBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.address_book_item, parent, false);
		TextView alpha = (TextView) row.findViewById(R.id.alpha);
		alpha.setText(letters[position]);
		// Example: letters A, A, B show the letter on rows 0 and 2 and hide it on row 1.
		alpha.setVisibility(position == 0 || !letters[position].equals(letters[position - 1]) ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.name)).setText(getItem(position).getDesplayName());
		((TextView) row.findViewById(R.id.phone)).setText(getItem(position).getPhoneNum());
		return row;
	}
}
