/*
 * Holds player settings, a Context and an AspectRatio, in final fields filled only through
 * Builder. build() sets ASPECT_RATIO_FIT_PARENT when no ratio was given, and create() builds from
 * a Context alone, so it always gets that default.
 */
package com.mineza.lib.player;

import android.content.Context;

import com.mineza.lib.common.AspectRatio;

public class PlayerOptions {

	public final Context context;
	public final AspectRatio aspectRatio;
	
	private PlayerOptions(Builder builder) {
		this.context = builder.context;
		this.aspectRatio = builder.aspectRatio;
	}
	
	public static PlayerOptions create(Context context) {
		return new Builder(context).build();
	}
	
	public static class Builder {
		private Context context;
		private AspectRatio aspectRatio;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setAspectRatio(AspectRatio aspectRatio) {
			this.aspectRatio = aspectRatio;
			return this;
		}
		
		public PlayerOptions build() {
			// Defaults must be filled in before the constructor copies the builder's fields.
			applyDefaults();
			return new PlayerOptions(this);
		}
		
		private void applyDefaults() {
			if (null == aspectRatio) {
				aspectRatio = AspectRatio.ASPECT_RATIO_FIT_PARENT;
			}
		}
	}
	
}
