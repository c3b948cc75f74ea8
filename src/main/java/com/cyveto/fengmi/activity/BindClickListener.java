package com.cyveto.fengmi.activity;

import android.content.DialogInterface;

/**
 * "去绑定" of the bind prompt: opens the mobile binding screen.
 */
class BindClickListener implements DialogInterface.OnClickListener {
	private final SlimCoverFlowActivity activity;

	BindClickListener(SlimCoverFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button of the prompt gets here, since which is not checked.
		UserBindMobileActivity.start(activity, false, null);
	}
}
