/*
 * Handles the dialog's cancel button: it flags the update service as cancelled, closes the dialog
 * and stops the service.
 */
package com.cyveto.fengmi.service;

import android.content.DialogInterface;

/**
 * 取消: no update this time; the service stops.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	private final UpdateService service;

	UpdateCancelListener(UpdateService service) {
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		service.cancelled = true;
		dialog.dismiss();
		service.stopSelf();
	}
}
