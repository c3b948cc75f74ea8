/*
 * init optionally asks for external-storage write permission, then registers a download listener
 * with the shared DownloadManager. addCache queues one Download per episode, and release
 * unregisters the same listener.
 */
package com.cyveto.fengmi.download;

import android.Manifest;
import android.app.Activity;

import com.veltetia.util.ToastUtils;
import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.core.DownloadManager;
import com.cyveto.bftv.download.core.listener.DownloadListener;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.zhy.m.permission.MPermissions;

import java.util.List;

/**
 * Hands picked episodes to the download service; asks for the storage permission (code 3) first.
 */
public class CacheHelper {

    public static final int REQUEST_STORAGE = 3;

    private final Activity activity;
    private final DownloadListener listener;

    public CacheHelper(Activity activity, DownloadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init(boolean requestPermission) {
        if (requestPermission) {
            // The permission request is asynchronous, so registration and any downloads go ahead
            // without waiting for the user's answer.
            MPermissions.requestPermissions(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        DownloadManager.getInstance().registerListener(listener);
    }

    public void addCache(List<VideoSeries> list, boolean isVr) {
        for (VideoSeries series : list) {
            Download download = new Download();
            download.id = series.id;
            // The episode's desc, not its name, becomes the download's name.
            download.name = series.desc;
            download.url = series.url;
            download.isVr = isVr;
            DownloadManager.getInstance().download(download);
        }
        // Example: three episodes give "已添加3个视频到缓存", and an empty list still shows the message
        // with 0.
        ToastUtils.show(String.format("已添加%d个视频到缓存", list.size()));
    }

    public void release() {
        DownloadManager.getInstance().unregisterListener(listener);
    }
}
