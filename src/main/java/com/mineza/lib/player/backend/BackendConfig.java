/*
 * Holds the application Context that PLTextureViewPlayerManager.attachOptions reads;
 * create(context) is shorthand for new Builder(context).build().
 */
package com.mineza.lib.player.backend;

import android.content.Context;

/**
 * 视频播放器配置文件
 */

public class BackendConfig {

    /**
     * app上下文
     */
    public final Context context;

    /**
     * Copies only the context reference; a null context passes, because build's validate step is
     * empty.
     */
    private BackendConfig(Builder builder) {
        context = builder.context;
    }

    public static BackendConfig create(Context context) {
        return new Builder(context).build();
    }


    public static class Builder {


        /**
         * app上下文
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 构造配置
         */
        public BackendConfig build() {
            validate();
            return new BackendConfig(this);

        }

        /**
         * 参数校验（目前不做任何校验）
         */
        private void validate() {

        }

    }

}
