/*
 * Handles the dialog's confirm button by sending the update service a new start intent with the
 * download action and the chosen version's URL under the extra "url".
 */
package com.cyveto.fengmi.service;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 立即升级: the service downloads the new version's package.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private final UpdateService service;
	private final UpdateService.UpdateInfo info;

	UpdateConfirmListener(UpdateService service, UpdateService.UpdateInfo info) {
		this.service = service;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(service, UpdateService.class);
		intent.setAction(UpdateService.ACTION_DOWNLOAD);
		intent.putExtra("url", info.downloadUrl);
		// Unlike the cancel handler, this one neither dismisses the dialog nor stops the service.
		service.startService(intent);
	}
}
