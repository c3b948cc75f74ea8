package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.net.ApiCallback;
import com.cyveto.fengmi.net.DownloadError;

import java.util.List;

/**
 * The app users among the contacts' numbers: merged into the contacts, which are then shown; on a
 * failure the contacts are shown without them.
 */
class UserQueryCallback implements ApiCallback<StatusBean<List<User>>> {
	private final ContactsActivity activity;

	UserQueryCallback(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(StatusBean<List<User>> result, Object cookie) {
		// A failed or null answer just skips the merge.
		if (result != null && result.success()) {
			// The users found are written into the contacts list itself.
			activity.mergeUsers(result.getData(), activity.contacts);
		}
		// The list is bound in every case, so the contacts always appear.
		activity.bindAdapter(activity.contacts);
	}

	@Override
	public void onFailure(DownloadError error) {
		// On network failure the plain contacts are shown.
		activity.bindAdapter(activity.contacts);
	}
}
