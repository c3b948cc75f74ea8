package com.cyveto.fengmi.service;

/**
 * Hands each percent of the download to the task, which shows it on the main thread.
 */
class DownloadProgressListener implements UpdateService.ProgressListener {
	private final UpdateService.DownloadTask2 task;

	DownloadProgressListener(UpdateService.DownloadTask2 task) {
		this.task = task;
	}

	@Override
	public void onProgress(int percent) {
		// The percent is passed on unchanged; repeated values are not filtered.
		task.publish(percent);
	}
}
