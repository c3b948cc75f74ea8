package com.cyveto.fengmi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on the previewed page is handed to the browser.
 */
class PreviewDownloadListener implements DownloadListener {
    private final ImagePreviewActivity activity;

    PreviewDownloadListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The WebView does not download anything itself; an ACTION_VIEW intent gives the URL to
        // whichever app handles it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
