/*
 * Fetches a URL with an HTTP GET on a shared AsyncHttpClient, and the response handler streams the
 * body into the given file. The outcome goes to the ApiCallback: on success the file is passed
 * with the caller's tag as the cookie, and on failure the Throwable is wrapped in a DownloadError.
 * A null callback makes the download silent.
 */
package com.cyveto.fengmi.host;

import com.cyveto.fengmi.net.ApiCallback;
import com.cyveto.fengmi.net.DownloadError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;
import org.c.a.a.AppLog;

public class HostDownloader {
    
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    
    public void downloadFile(String url, final File downloadFile,
            final ApiCallback<File> dataListener, final Object tag) {
        AppLog.d("HostDownloader下载文件开始。。。。");
        // The handler is bound to downloadFile, so the body is written to that path before
        // onSuccess runs.
        httpClient.get(url, new FileAsyncHttpResponseHandler(downloadFile) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                AppLog.d("HostDownloader下载文件成功。。。。");
                if (dataListener != null) {
                    dataListener.onSuccess(file, tag);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                    File errorResponse) {
                AppLog.d("HostDownloader下载文件失败。。。。");
                if (dataListener != null) {
                    dataListener.onFailure(new DownloadError(e));
                }
            }

        });
    }
}
