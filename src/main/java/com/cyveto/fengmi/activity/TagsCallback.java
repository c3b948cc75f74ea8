package com.cyveto.fengmi.activity;

import android.view.View;

import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The circle tags for the cover flow: with at least one tag the categories are set up; otherwise
 * the message view says why, with its retry.
 */
class TagsCallback extends ObjectCallback<Package<Page<CircleTagsBean>>> {
	private final SlimCoverFlowActivity activity;

	TagsCallback(SlimCoverFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Package<Page<CircleTagsBean>> result) {
		// A null answer, a non-200 status, no page or an empty page all go to the message view.
		if (result != null && result.is200() && result.getData() != null && !result.getData().isEmpty()) {
			activity.tags = result.getData().getList();
			activity.messageView.setVisibility(View.GONE);
			activity.setupCategories();
		} else {
			// The server's own message is preferred; otherwise it says there are no circle
			// categories.
			activity.messageView.showErrorMessage(result != null && result.getError_msg() != null ? result.getError_msg() : "暂无圈子分类");
		}
	}

	@Override
	public void onFailure(ApiException exception) {
		// Network errors show the tap-to-retry text.
		activity.messageView.showErrorMessage("网络不给力，点击重试");
	}
}
