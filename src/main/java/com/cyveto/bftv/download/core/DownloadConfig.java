/*
 * Holds the application context and the folder that downloads are written to, both fixed once by
 * the Builder.
 */
package com.cyveto.bftv.download.core;

import android.content.Context;

import java.io.File;

/**
 * 下载配置: where downloaded videos are written.
 */
public class DownloadConfig {

    public final Context context;
    public final File cacheDir;

    private DownloadConfig(Builder builder) {
        context = builder.context;
        cacheDir = builder.cacheDir;
    }

    public static class Builder {
        private Context context;
        private File cacheDir;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
            // getExternalFilesDir returns null when shared storage is unavailable, so the app's
            // internal files folder is used instead.
            File dir = context.getExternalFilesDir("download");
            cacheDir = dir != null ? dir : new File(context.getFilesDir(), "download");
        }

        public DownloadConfig build() {
            // Creates the folder, with its parents, before any download writes into it.
            cacheDir.mkdirs();
            return new DownloadConfig(this);
        }
    }
}
