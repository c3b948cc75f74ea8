package com.cyveto.bftv.download.core.listener;

import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.core.assist.FailReason;

/**
 * 接口下载
 *
 */

public interface
DownloadInitCallback {

    /**
     * 接口获取成功
     *
     * @param video 下载任务
     */
    void onSuccess(Download video);

    /**
     * 接口获取失败
     *
     * @param video        下载任务
     * @param failReason 失败原因
     */
    void onFailure(Download video,FailReason failReason);
}
