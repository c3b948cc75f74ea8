package com.cyveto.fengmi.activity;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * View helpers of the older line's forms.
 */
public class ViewHelper {

	/** The sideways shake that marks a field the form refused. */
	public static class ShakeAnimation {
		public static Animation create(Context context) {
			Animation shake = new TranslateAnimation(0, 10 * context.getResources().getDisplayMetrics().density, 0, 0);
			shake.setInterpolator(new CycleInterpolator(5));
			shake.setDuration(500);
			return shake;
		}
	}
}
