/*
 * Observer contract for download list changes, per-download status changes, and byte progress with
 * speed.
 */
package com.cyveto.bftv.download.core.listener;

import com.cyveto.bftv.download.Download;

/**
 * 下载监听
 *
 */

public interface DownloadListener {

    void onDownloadListChanged();

    void onDownloadStatusChanged(Download download);

    void onProgressUpdate(String id, long progressed, long total, long speed);

}
