/*
 * Settings for the conference manager: context, hardware-codec switch, debug flag and role.
 * Instances come only from Builder, since the constructor is private, and context is final once
 * built. create(context) builds with defaults: both flags false and role null, which the manager's
 * init treats like the vice-anchor role.
 */
package com.mineza.lib.webcom;

import android.content.Context;

/**
 * 配置信息<br>
 */
public class WebcomConfig {

    public final Context context;
    public boolean hwCodecDisabled;
    public boolean debugEnabled;
    public RTCRole role;

	private WebcomConfig(Builder builder) {
        this.context = builder.context;
        this.debugEnabled = builder.debugEnabled;
        this.hwCodecDisabled = builder.hwCodecDisabled;
        this.role = builder.role;
	}

	public static WebcomConfig create(Context context) {
		return new Builder(context).build();
	}

	public static class Builder {
        private Context context;
        private boolean hwCodecDisabled;
        private boolean debugEnabled;
        private RTCRole role;

        /**
         * The builder stores the context as given; the manager later calls getApplicationContext
         * on it, so it must be non-null.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHwCodecDisabled(boolean hwCodecDisabled) {
            this.hwCodecDisabled = hwCodecDisabled;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setRole(RTCRole role){
            this.role = role;
            return this;
        }

		/**
		 * build copies the builder's current values, so later setter calls on the builder do not
		 * affect a config already built.
		 */
		public WebcomConfig build() {
            validate();
			return new WebcomConfig(this);
		}

        private void validate() {

        }
	} 
}
