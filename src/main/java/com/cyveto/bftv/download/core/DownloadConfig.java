package com.cyveto.bftv.download.core;

import android.content.Context;

import java.io.File;

/**
 * 下载配置: where downloaded videos are written.
 */
public class DownloadConfig {

    public final Context context;
    public final File downloadDir;

    private DownloadConfig(Builder builder) {
        context = builder.context;
        downloadDir = builder.downloadDir;
    }

    public static class Builder {
        private Context context;
        private File downloadDir;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
            File dir = context.getExternalFilesDir("download");
            downloadDir = dir != null ? dir : new File(context.getFilesDir(), "download");
        }

        public DownloadConfig build() {
            downloadDir.mkdirs();
            return new DownloadConfig(this);
        }
    }
}
