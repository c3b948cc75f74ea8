package com.cyveto.fengmi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The contacts search box: an empty keyword shows all contacts again; otherwise the contacts whose
 * name matches in pinyin.
 */
class SearchTextWatcher implements TextWatcher {
	private final ContactsActivity activity;

	SearchTextWatcher(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// There is nothing to filter until the contacts have loaded.
		if (activity.contacts == null) return;
		String keyword = s.toString().trim();
		if (keyword.length() == 0) {
			// Blank input binds the full list again.
			activity.bindAdapter(activity.contacts);
		} else {
			// filterContacts fills searchResults, so it must run before that list is bound.
			activity.filterContacts(keyword);
			activity.bindAdapter(activity.searchResults);
		}
	}
}
