package com.cyveto.bftv.download.core.listener;

import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.core.assist.FailReason;

import java.util.List;

/**
 * 批量接口下载
 *
 */

public interface DownloadListInitCallback {

    /**
     * 获取下载接口成功
     *
     * @param videoList 下载任务集合
     */
    void onSuccess(List<Download> videoList);

    /**
     * 获取下载接口失败
     */
    void onFailure(FailReason failReason);
}
